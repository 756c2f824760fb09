/*
 * Keeps the sticker editing overlay of the video preview in step with the sticker timeline and the
 * rendered video markers. Touches go to VertexBox first, then hit-test stickers from the end of
 * the list backwards, picking only one whose time span covers the current play position. Box edits
 * come back through onBoxChanged and are passed on to the StickerPreviewCallback. An audio
 * progress listener moves the timeline indicator and deactivates the box once playback leaves the
 * focused sticker's span. A static StickerManager holds stickers, deleted stickers and their
 * PhotoMarkers, and the add, delete and revert methods keep markers in step with it.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.tools.data.ConditionTrigger;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.PanelView;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;
import com.evvimex.zishuo.ui.videomake.preview_old.player.RenderVideoHelper;
import com.evvimex.zishuo.ui.videomake.preview_old.player.StickerManager;
import com.evvimex.zishuo.ui.videomake.preview_old.player.ZsVideoPlayerHelper;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_control.StickerControlView;

import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.PhotoMarker;
import selnelio.venus.vision.TextAnimation;

import java.util.ArrayList;
import java.util.List;

public class StickerController implements PanelView.PanelCallback, VertexBox.VertexBoxCallback, StickerControlView.ClickStickerCallback {

    private final Logcat logcat = Logcat.obtainWithHash(this);
    private Context mContext;

    private StickerPreviewCallback mCallback;
    private VertexBox mVertexBox;

    //当前点击的贴纸
    private PhotoInfo mFocusSticker;

    /**
     * Shared by every controller instance and emptied when the activity reaches onPreDestroy, so
     * sticker data outlives one controller but not the activity.
     */
    static StickerManager sStickerManager = new StickerManager();
    /**
     * Local copy used for hit-testing; later entries count as topmost, and bindSticker and
     * deletions change only this list, not the manager's.
     */
    private List<PhotoInfo> mStickerList;

    /**
     * Target coordinate space for marker placement in setMarkerSizeAndPosition.
     */
    private Size2i mVideoFrameSize = TextAnimation.getViewSize();

    private StickerControlView vStickerControlView;
    private View vIndicator;

    private long mDuration;

    private ZsVideoPlayerHelper mZsPlayerHelper;
    private RenderVideoHelper mRenderHelper;

    /**
     * Surface size used to convert on-screen vertex geometry into video coordinates; these
     * defaults apply until setSurfaceSize is called.
     */
    private int mSurfaceWidth = 544;
    private int mSurfaceHeight = 960;

    private ViewComponent component;

    StickerController(ViewComponent component, StickerPreviewCallback callback,
                StickerControlView vStickerControlView, View vIndicator, final ZsVideoPlayerHelper zsPlayerHelper, long duration) {

        this.component = component;
        this.mContext = component.getAppContext();
        this.mCallback = callback;
        // Copied so that removing a sticker from the overlay does not alter the manager's list.
        this.mStickerList = new ArrayList<>(sStickerManager.getStickerList());
        this.mVertexBox = new VertexBox(mContext, this);
        this.vStickerControlView = vStickerControlView;
        this.vIndicator = vIndicator;
        this.mDuration = duration;
        this.mZsPlayerHelper = zsPlayerHelper;
        this.mRenderHelper = zsPlayerHelper.getRendererHelper();

        vStickerControlView.blockSetting(mDuration, this);
        vStickerControlView.addStickerList(sStickerManager.getStickerList());

        // Positions of zero or less are ignored, so the indicator and box state change only once
        // playback has actually advanced.
        zsPlayerHelper.setAudioProgressListener(16, (position, duration1) -> {
            if (position > 0) {
                setIndicatorPosition(position);
                setBlockSwitch(position);
            }
        });

        component.getTheActivity().addCallback(new ComponentCallback() {
            @Override
            public void onPreDestroy() {
                super.onPreDestroy();
                // Clears the static list so a later controller does not start with stale stickers.
                sStickerManager.getStickerList().clear();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        this.mVertexBox.onMeasure(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mVertexBox.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

            // Holds five mapped x,y pairs (ten floats) and is reused for each sticker; the vertex
            // points are mapped through the sticker's transform into screen space before the
            // containment test.
            float[] dstPoint = new float[5 * 2];
            // 从最上层的贴纸开始查找点击命中且在当前播放时间内的贴纸
            for (int i = mStickerList.size() - 1; i >= 0; i--) {
                PhotoInfo info = mStickerList.get(i);
                Vertex vertex = info.vertex;

                vertex.transform.mapPoints(dstPoint, vertex.points);
                // Hit-testing runs only when nothing is focused or the box reports action 1 or 4;
                // otherwise the touch is left entirely to VertexBox.
                if (mFocusSticker == null ||
                        mVertexBox.getCurrentAction() == 1 ||
                        mVertexBox.getCurrentAction() == 4) {

                    if (mVertexBox.isContain(dstPoint, event.getX(), event.getY())) {
                        if (isInStickerTime(info)) {
                            clickSticker(info);
                            return true;
                        }
                    }
                }
            }

        }
        // The event is consumed in every case, so touches never fall through to views below.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.mVertexBox.onDraw(canvas);
    }

    @Override
    //贴纸的删、改(翻转)、贴纸完成
    public void onBoxChanged(int op, float[] arg) {
        // Every box change marks the elements as modified, including the focus clear that seek
        // triggers.
        AdapterPreviewStyle.sModifyElements = true;

        switch (op) {
            // Case 1 drops focus: the box is hidden and mFocusSticker cleared after the redraw
            // request.
            case 1:     //单击===变化焦点时。
                mVertexBox.setActive(false);
                mCallback.surfaceInvalidate();     //刷新surfaceView
                mFocusSticker = null;    //焦点清空
                break;
            case 4:
            case 8:
            case 16:       //旋转，翻转，平移（坐标变换）
                //再变为激活状态，在画布中绘制
                mVertexBox.setActive(true);
                mCallback.surfaceInvalidate();
                mCallback.dealSticker(4, mFocusSticker);
                break;
            // Case 2 is a delete: the sticker leaves the local list and the callback receives it
            // before focus is cleared, so dealSticker still gets a non-null sticker when one was
            // focused.
            case 2:
                mVertexBox.setActive(false);
                mCallback.surfaceInvalidate();     //刷新surfaceView
                mStickerList.remove(mFocusSticker);
                mCallback.dealSticker(2, mFocusSticker);
                mFocusSticker = null;
                break;
        }
    }

    @Override
    public void onBoxFocusChange(boolean initial) {
        // With no focused sticker only the timeline is redrawn; nothing is added to it.
        if (mFocusSticker == null) {
            vStickerControlView.postInvalidate();
            return;
        }

        vStickerControlView.addSticker(mFocusSticker);
        if (initial) {
            vStickerControlView.measureFocusBlock();
        }
    }

    private void clickSticker(PhotoInfo sticker) {

        /***
         *  当前焦点贴纸被选中了，不需要重新Bind边框
         */
        if (mFocusSticker != sticker || !mFocusSticker.isActive) {
            // Binding with false here, unlike bindSticker's true, and activating makes an existing
            // sticker editable again.
            mFocusSticker = sticker;
            mVertexBox.bindPhoto(sticker, false);
            mVertexBox.setActive(true);

            mCallback.surfaceInvalidate();     //刷新surfaceView
        }

        // Runs even when the sticker was already focused, so each click reports the sticker and
        // snaps the indicator to its start time.
        mCallback.onClickSticker(sticker);
        setIndicatorPosition(sticker.getStart());
    }

    /**
     * Adds a sticker only to the local list and focuses it; unlike clickSticker, the box is bound
     * with true and not explicitly activated here.
     */
    public void bindSticker(PhotoInfo info) {
        this.mStickerList.add(info);
        mFocusSticker = info;
        mVertexBox.bindPhoto(mFocusSticker, true);

        mCallback.surfaceInvalidate();
    }

    public void setIndicatorPosition(long startTime) {
        // Maps time to pixels linearly; for example, content length 1000 with mDuration 20000
        // gives 0.05 per time unit, so startTime 4000 moves 200 pixels before the handle offset is
        // added.
        float distance = startTime * (vStickerControlView.getContentLength() * 1.0f / mDuration);
        //加上贴纸起始位置
        vIndicator.setTranslationX(distance + vStickerControlView.getHandLength());
    }

    @Override
    public void onClickSticker(PhotoInfo sticker) {
        if (sticker == null) {
            return;
        }

        clickSticker(sticker);
    }

    @Override
    public void onBlockMove(PhotoInfo sticker, int moveType) {
        if (mZsPlayerHelper != null) {
            // Type 2 (left edge moved) seeks audio and marker to the new start, and type 4 (right
            // edge) to start plus length; other types do nothing.
            if (moveType == 2) {          //移动了左边
                mZsPlayerHelper.seekAudio(sticker.getStart());

                //渲染相关
                PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(sticker.toKeyString());
                if (photoMarker != null) {
                    mRenderHelper.seekToMarkerStart(photoMarker, sticker.getStart());
                }

                setIndicatorPosition(sticker.getStart());
            } else if (moveType == 4) {
                mZsPlayerHelper.seekAudio(sticker.getStart() + sticker.getLength());

                PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(sticker.toKeyString());
                if (photoMarker != null) {
                    mRenderHelper.seekToMarkerEnd(photoMarker, sticker.getStart() + sticker.getLength());
                }
                setIndicatorPosition(sticker.getStart() + sticker.getLength());
            }
        }
    }

    private void setBlockSwitch(long currentPlayDuration) {
        //不包含在时间轴上的贴纸一直都是未选中状态
        if (mFocusSticker != null && mFocusSticker.isActive &&
                (currentPlayDuration < mFocusSticker.getStart() ||
                        currentPlayDuration > (mFocusSticker.getStart() + mFocusSticker.getLength()))) {

            mVertexBox.setActive(false);
            vStickerControlView.invalidate();

            mCallback.surfaceInvalidate();
        }
    }

    public List<PhotoInfo> getStickerList() {
        return mStickerList;
    }

    @Override
    public void stopPlaying() {
        mCallback.stopPlaying();
    }

    public boolean isInStickerTime(PhotoInfo info) {
        long currentPlayDuration = mZsPlayerHelper.getCurrPlayDuration();
        // Both ends are inclusive, matching the range setBlockSwitch uses when hiding the box.
        return currentPlayDuration >= info.getStart() && currentPlayDuration <= (info.getStart() + info.getLength());
    }

    @Override
    public void seek(long seekTime) {
        // Playback is paused before seeking so progress callbacks do not move the indicator away
        // from seekTime.
        if (mZsPlayerHelper.isPlaying()) {
            mZsPlayerHelper.pausePlay();
        }

        mZsPlayerHelper.seekTo(seekTime);
        setIndicatorPosition(seekTime);
        // Reuses the click-to-unfocus path so a seek always drops the current selection.
        onBoxChanged(1, new float[]{});
    }

    void saveSticker() {
        sStickerManager.saveSticker();
    }

    /**
     * 贴纸恢复：删除新添加的贴纸，还原已有贴纸的时间与位置，并重新添加被删除的贴纸
     * @param runnable 恢复结束回调
     */
    void revertSticker(Runnable runnable) {
        // New stickers are collected and deleted after the loop, because delPhotoMarker removes
        // them from the manager's list, which this loop indexes into.
        List<PhotoInfo> infoList = new ArrayList<>();
        for (int i = 0; i < sStickerManager.getStickerList().size(); i++) {
            PhotoInfo info = sStickerManager.getStickerList().get(i);

            if (info.isNew()) {
                //不能立即删除
                infoList.add(info);
            } else {
                info.setStart(info.getRevertStart());
                info.setLength(info.getRevertLength());
                if (info.getRevertVertex() != null) {
                    try {
                        // A copy is assigned so that later edits to the sticker leave the saved
                        // revert vertex unchanged; a clone failure leaves the current vertex in
                        // place.
                        info.setVertex((Vertex) info.getRevertVertex().clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(info.toKeyString());
                if (photoMarker != null) {
                    setMarkerSizeAndPosition(info, photoMarker);
                    photoMarker.restore();
                }
            }
        }

        for (int i = 0; i < infoList.size(); i++) {
            delPhotoMarker(infoList.get(i));
        }

        // Builds one key per deleted sticker, "1" to "n"; each re-add reports its own key to the
        // trigger registered below, whose action clears the delete list and runs the callback.
        String[] array = new String[sStickerManager.getDelList().size()];
        for (int i = 0; i < sStickerManager.getDelList().size(); i++) {
            array[i] = String.valueOf(i + 1);
        }

        ConditionTrigger conditionTrigger = new ConditionTrigger(array);
        conditionTrigger.register(() -> {
            sStickerManager.getDelList().clear();
            runnable.run();
        });

        for (int i = 0; i < sStickerManager.getDelList().size(); i++) {
            addPhotoMarker(sStickerManager.getDelList().get(i), conditionTrigger, array[i]);
        }
    }

    /**
     * Converts the sticker's on-screen box to a uniform marker scale and a centre-origin position
     * in video pixels. Example: surface 544x960, video 720x1280, vertex width 272 and image width
     * 360 give scaleW (272/544)/(360/720) = 1.0; the smaller of the width and height ratios is
     * kept so the aspect ratio stays fixed.
     */
    private void setMarkerSizeAndPosition(PhotoInfo info, PhotoMarker marker) {
        Vertex vertex = info.vertex;
        float width = vertex.getWidth();
        float height = vertex.getHeight();

        int orgWidth = marker.getImageSize().width;
        int orgHeight = marker.getImageSize().height;

        int surfaceWidth = mSurfaceWidth;
        int surfaceHeight = mSurfaceHeight;

        int videoWidth = mVideoFrameSize.width;
        int videoHeight = mVideoFrameSize.height;

        float scaleW = width / surfaceWidth;
        float scaleH = height / surfaceHeight;

        float scaleImageW = orgWidth * 1.0f / videoWidth; //相对于视频的大小
        float scaleImageH = orgHeight * 1.0f / videoHeight;

        // 相对与视频宽高的比例
        scaleW /= scaleImageW;
        scaleH /= scaleImageH;

        float scale = Math.min(scaleW, scaleH);

        // 锚点换算到以视频中心为原点的坐标
        float x, y;

        // With surface width 544 and video width 720, anchor x 408 gives (816 - 544) / 544 * 360 =
        // 180, half a frame width right of centre; y uses the same formula with no axis flip.
        x = (vertex.getAnchorX() * 2.0f - surfaceWidth) / surfaceWidth * videoWidth / 2.0f;
        y = (vertex.getAnchorY() * 2.0f - surfaceHeight) / surfaceHeight * videoHeight / 2.0f;

        float scaleX = scale, scaleY = scale;

        if (vertex.hasMirrored) {
            // A mirrored sticker is expressed as a negative horizontal scale.
            scaleX *= -1;
        }

        marker.setLocation(x, y, scaleX, scaleY, vertex.getRotate());
    }

    /**
     * Does nothing when no marker is registered for the sticker's key; otherwise the marker is
     * hidden and destroyed before its data and marker entries are removed and the render is
     * refreshed.
     */
    void delPhotoMarker(PhotoInfo info) {
        PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(info.toKeyString());
        if (photoMarker != null) {
            mRenderHelper.hidePhotoMarker(photoMarker);
            photoMarker.destroy();
            sStickerManager.removeInfo(info);
            sStickerManager.removeMarker(info.toKeyString());
            mRenderHelper.refresh();
        }
    }

    void addPhotoMarker(PhotoInfo info) {
        PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(info.toKeyString());
        // A missing marker means the sticker is new: data is stored at once, while the marker is
        // created, placed and added on the text video server, and the loading dialog is hidden in
        // the add completion callback.
        if (photoMarker == null) {
            component.showForceLoading("");
            sStickerManager.addPhoto(info);   //添加到数据
            mRenderHelper.getTextVideoServer().invoke(() -> {
                PhotoMarker marker = PhotoMarker.createWithPath(info.uri, true);
                sStickerManager.addMarker(info.toKeyString(), marker);  //图片
                setMarkerSizeAndPosition(info, marker);
                mRenderHelper.addPhotoMarker(marker, info.getLength(), () -> component.hideLoading());   //渲染实际图片
            });
        } else {
            // An existing marker is only re-placed and the render refreshed.
            setMarkerSizeAndPosition(info, photoMarker);
            mRenderHelper.refresh();
        }
    }

    /**
     * Same as above but without a loading dialog; the key is triggered after the marker is added,
     * or at once when a marker already exists.
     */
    void addPhotoMarker(PhotoInfo info, ConditionTrigger trigger, String key) {
        PhotoMarker photoMarker = sStickerManager.getPhotoMarkerByKey(info.toKeyString());
        if (photoMarker == null) {
            sStickerManager.addPhoto(info);   //添加到数据
            mRenderHelper.getTextVideoServer().invoke(() -> {
                PhotoMarker marker = PhotoMarker.createWithPath(info.uri, true);
                sStickerManager.addMarker(info.toKeyString(), marker);  //图片
                setMarkerSizeAndPosition(info, marker);
                mRenderHelper.addPhotoMarker(marker, info.getLength());   //渲染实际图片
                // The key is reported only after the marker has been handed to the renderer.
                trigger.trigger(key);
            });
        } else {
            setMarkerSizeAndPosition(info, photoMarker);
            mRenderHelper.refresh();
            trigger.trigger(key);
        }
    }

    /**
     * Re-places every stored marker, for example after the surface size changes.
     */
    void setAllMarkerSizeAndPosition() {
        for (PhotoInfo info : sStickerManager.getStickerList()) {
            PhotoMarker marker = sStickerManager.getPhotoMarkerByKey(info.toKeyString());
            if (marker != null) {
                setMarkerSizeAndPosition(info, marker);
            }
        }
    }

    public StickerManager getStickerManager() {
        return sStickerManager;
    }

    /**
     * Affects only later placements; markers already placed keep their position until
     * setAllMarkerSizeAndPosition runs.
     */
    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.mSurfaceWidth = surfaceWidth;
        this.mSurfaceHeight = surfaceHeight;
    }
}
