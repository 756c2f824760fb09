/*
 * Coordinates sticker editing over a video preview, using a static StickerManager cache of sticker
 * infos and their PhotoMarker objects, a PhotoTransformer that draws and hit-tests the selected
 * sticker, and a StickerControlView timeline. Touches and timeline selections pick stickers, edge
 * drags seek the player and move marker points, and playback progress moves the playhead and
 * deactivates a selection whose time window has passed. applyMarkerLayout places each marker from
 * the sticker's vertex, the canvas size and the view size. commitAll restores existing stickers'
 * saved timing and vertex, removes stickers marked new, and reloads markers for each delList entry
 * before running the caller's action.
 */
package unnamed;

import com.selnelio.tools.data.ConditionTrigger;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.ui.custom.PanelView;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;
import com.evvimex.zishuo.ui.videomake.preview_old.StickerPreviewCallback;
import com.evvimex.zishuo.ui.videomake.preview_old.player.StickerManager;
import com.evvimex.zishuo.ui.videomake.preview_old.Vertex;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_control.StickerControlView;

import selnelio.venus.helper.Size2i;
import selnelio.venus.vision.PhotoMarker;
import selnelio.venus.vision.TextAnimation;

import java.util.ArrayList;
import java.util.List;

public class StickerPreviewPresenter
        implements PanelView.PanelListener, PhotoTransformer.OnTransformChangedListener,
        StickerControlView.StickerListener {

    public ViewComponent host;

    public Context context;
    /**
     * Sticker infos searched top-down by onTouchEvent; the list starts as a copy of the cache's
     * list and afterwards changes only through addPhoto and the delete branch of onMatrixChanged.
     */
    public List<PhotoInfo> photos;
    /**
     * Selected sticker, or null; set by addPhoto and selectPhoto, and cleared by change types 1
     * and 2 in onMatrixChanged.
     */
    public PhotoInfo currentPhoto;
    public AudioPlayer playerControl;
    public TextVideoMaker timelineControl;
    public PhotoTransformer renderer;
    public StickerControlView stickerView;
    public StickerPreviewCallback editor;
    public View playheadView;

    //video width
    public int canvasWidth = 544;
    //video height
    public int canvasHeight = 960;
    //video duration
    public long durationMs;

    /**
     * Static, so every presenter shares one cache; its sticker list outlives a presenter until the
     * activity's onPreDestroy clears it.
     */
    public static StickerManager markerCache = new StickerManager();

    //preview view size
    public Size2i viewSize = TextAnimation.getViewSize();

    public StickerPreviewPresenter(ViewComponent host, StickerPreviewCallback editor,
                                   StickerControlView stickerView, View playheadView,
                                   AudioPlayer composer, long videoDuration) {
        Logger2.forObject(this);
        this.host = host;
        this.context = host.getAppContext();
        this.editor = editor;
        this.photos = new ArrayList<>(markerCache.getStickerList());
        this.renderer = new PhotoTransformer(context, this);
        this.stickerView = stickerView;
        this.playheadView = playheadView;
        this.durationMs = videoDuration;
        this.playerControl = composer;
        this.timelineControl = playerControl.getRenderer();

        this.stickerView.setup(durationMs, this);
        // Hands the view the cache's list object itself, while photos holds a separate copy.
        this.stickerView.setPhotos(markerCache.getStickerList());

        // Progress callback: position 0 is ignored; otherwise the playhead moves, and an active
        // selection is deactivated once playback leaves its inclusive window, so start 2000 and
        // length 1000 deactivate at 1999 or 3001 but not at 3000.
        this.playerControl.setCallback(16, (currentMs, totalMs) -> {
            if (currentMs > 0) {
                updatePlayhead(currentMs);

                if (currentPhoto != null && currentPhoto.isActive) {
                    if (currentMs < currentPhoto.getStart()
                            || currentMs > currentPhoto.getStart() + currentPhoto.getLength()) {
                        renderer.setActive(false);
                        this.stickerView.invalidate();
                        this.editor.surfaceInvalidate();
                    }
                }
            }
        });

        host.getTheActivity().addCallback(new ComponentCallback() {
            @Override
            public void onPreDestroy() {
                // Empties the shared sticker list, so a later presenter's copy in photos starts
                // empty.
                markerCache.getStickerList().clear();
            }
        });
    }

    public void updatePlayhead(long currentTime) {
        // Converts milliseconds to pixels: content length 1000 and duration 10000 give a ratio of
        // 0.1, so 2500 ms lands 250 px past the handle length; durationMs must be non-zero for a
        // finite result.
        float realRatio = stickerView.getContentLength() * 1.0f / durationMs;
        float offset = currentTime * realRatio;
        playheadView.setTranslationX(stickerView.getHandLength() + offset);
    }

    public void addPhoto(PhotoInfo photoInfo) {
        photos.add(photoInfo);
        currentPhoto = photoInfo;
        renderer.setPhoto(photoInfo, true);

        editor.surfaceInvalidate();
    }

    public final void selectPhoto(PhotoInfo photoInfo) {
        //显示新的贴纸
        if (!(currentPhoto == photoInfo && currentPhoto.isActive)) {
            currentPhoto = photoInfo;
            renderer.setPhoto(currentPhoto, false);
            renderer.setActive(true);
            editor.surfaceInvalidate();
        }

        editor.onClickSticker(photoInfo);
        updatePlayhead(photoInfo.getStart());
    }

    public void removePhoto(PhotoInfo photo) {
        //1. 可能是已经被提交了
        String markerId = photo.toKeyString();
        PhotoMarker marker = markerCache.getPhotoMarkerByKey(markerId);
        // Only stickers with a registered marker are removed. The marker leaves the timeline
        // before it is destroyed and dropped from the cache.
        if (marker != null) {
            timelineControl.removeMarkerWithCallback(marker);
            marker.destroy();
            markerCache.removeInfo(photo);
            markerCache.removeMarker(markerId);
            timelineControl.refresh();
        }
    }

    public boolean isPhotoActive(PhotoInfo photoInfo) {
        long currentTime = playerControl.getPosition();
        // Inclusive at both ends: start 1000 and length 500 count as active from 1000 through
        // 1500.
        return currentTime >= photoInfo.getStart()
                && currentTime <= photoInfo.getStart() + photoInfo.getLength();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The renderer sees the event first, so getTouchMode below reflects this event.
        renderer.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float[] points = new float[10];

            int size = photos.size();
            //逆向查找，图层较高的优先
            for (int i = size - 1; i >= 0; i--) {
                PhotoInfo photoInfo = photos.get(i);

                photoInfo.vertex.transform.mapPoints(points, photoInfo.vertex.points);
                // A new selection is allowed only when nothing is selected or the renderer is in
                // touch mode 1 or 4; otherwise the loop only maps points.
                boolean hit = currentPhoto == null
                        || renderer.getTouchMode() == 1
                        || renderer.getTouchMode() == 4;

                // A hit also needs the playback position inside the sticker's window; the first
                // match from the top layer down wins and ends the scan.
                if (hit && renderer.hitTestPhoto(points, event.getX(),
                        event.getY()) && isPhotoActive(photoInfo)) {
                    selectPhoto(photoInfo);
                    return true;
                }
            }
        }
        return true;
    }

    public void loadMarker(PhotoInfo photoInfo) {
        String markerId = photoInfo.toKeyString();
        final PhotoMarker marker = markerCache.getPhotoMarkerByKey(markerId);
        // Uncached sticker: show the blocking overlay, register the info, then build the marker on
        // the timeline server.
        if (marker == null) {
            host.showForceLoading("");
            markerCache.addPhoto(photoInfo);

            //添加指定地址的角标
            timelineControl.getServer().invoke(() -> {
                PhotoMarker photoMarker = PhotoMarker.createWithPath(photoInfo.uri, true);
                markerCache.addMarker(photoInfo.toKeyString(), photoMarker);
                applyMarkerLayout(photoInfo, photoMarker);
                // The overlay is hidden only from the callback passed to addMarkerWithCallback.
                timelineControl.addMarkerWithCallback(photoMarker, photoInfo.getLength(),
                        () -> host.hideLoading());
            });
        } else {
            applyMarkerLayout(photoInfo, marker);
            timelineControl.refresh();
        }
    }

    public void clearCache() {
        // Only delegates to saveSticker; no list is emptied here.
        markerCache.saveSticker();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int selfWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int selfHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        renderer.setViewSize(selfWidth, selfHeight);
    }

    public void refreshMarkers() {
        // Re-applies layout to every cached sticker that has a marker; this is needed after
        // setCanvasSize because applyMarkerLayout reads canvasWidth and canvasHeight.
        for (PhotoInfo photoInfo : markerCache.getStickerList()) {
            String markerId = photoInfo.toKeyString();
            PhotoMarker marker = markerCache.getPhotoMarkerByKey(markerId);
            if (marker != null) {
                applyMarkerLayout(photoInfo, marker);
            }
        }
    }

    @Override
    public void onPress() {
        editor.stopPlaying();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        renderer.draw(canvas);
    }

    @Override
    public void onMatrixChanged(int changeType, float[] matrix) {
        AdapterPreviewStyle.styleChangeConfirmed = true;
        // The matrix argument is never read; only changeType picks a branch, and values not listed
        // change nothing beyond the flag above.
        switch (changeType) {
            case 1: {
                renderer.setActive(false);
                editor.surfaceInvalidate();
                currentPhoto = null;
                break;
            }
            case 4:
            case 8:
            case 16: {
                renderer.setActive(true);
                editor.surfaceInvalidate();
                // Types 4, 8 and 16 keep the selection active and report it to the editor with
                // code 4.
                editor.dealSticker(4, currentPhoto);
                break;
            }
            case 2: {
                renderer.setActive(false);
                editor.surfaceInvalidate();
                // The sticker leaves photos before the editor is told, and currentPhoto is cleared
                // only afterwards, so dealSticker still receives it.
                photos.remove(currentPhoto);

                //*删除当前的
                editor.dealSticker(2, currentPhoto);
                currentPhoto = null;
                break;
            }
        }
    }

    /**
     * the target canvas size
     */
    public void setCanvasSize(int videoWidth, int videoHeight) {
        this.canvasWidth = videoWidth;
        this.canvasHeight = videoHeight;
    }

    @Override
    public void onActiveChanged(boolean active) {
        // With no selection the view is only redrawn; otherwise it gets the sticker and syncs its
        // handle only when becoming active.
        if (currentPhoto == null) {
            stickerView.postInvalidate();
        } else {
            stickerView.setPhoto(currentPhoto);
            if (active) {
                stickerView.syncHandle();
            }
        }
    }

    @Override
    public void onSelect(PhotoInfo photo) {
        if (photo == null) {
            return;
        }

        selectPhoto(photo);
    }

    @Override
    public void onAdjust(PhotoInfo currentState, int edge) {
        if (playerControl == null) {
            return;
        }

        //调整左边界
        if (edge == 2) {
            // With start 1500 and length 2000, edge 2 seeks to 1500 and moves the marker's in
            // point there, while edge 4 uses 3500 for the out point; other edge values do nothing.
            playerControl.seekPosition(currentState.getStart());

            PhotoMarker marker = markerCache.getPhotoMarkerByKey(currentState.toKeyString());
            if (marker != null) {
                timelineControl.moveMarkerInPoint(marker, currentState.getStart());
            }

            updatePlayhead(currentState.getStart());
        }
        //调整右边界
        else if (edge == 4) {
            playerControl.seekPosition(currentState.getStart() + currentState.getLength());

            PhotoMarker marker = markerCache.getPhotoMarkerByKey(currentState.toKeyString());
            if (marker != null) {
                timelineControl.moveMarkerOutPoint(marker, currentState.getStart() +
                        currentState.getLength());
            }

            updatePlayhead(currentState.getStart() + currentState.getLength());
        }
    }

    @Override
    public void onSeek(long progress) {
        if (playerControl.isPlaying()) {
            playerControl.pause();
        }

        playerControl.seekTo(progress);
        updatePlayhead(progress);

        // After the seek, the selection is cleared through change type 1, which also deactivates
        // the renderer; an empty matrix is enough because it is unused.
        onMatrixChanged(1, new float[0]);
    }

    public void commitAll(Runnable action) {
        // Local list that shadows the field and collects stickers marked new, so they can be
        // removed after the scan.
        List<PhotoInfo> photos = new ArrayList<>();
        for (int i = 0; i < markerCache.getStickerList().size(); i++) {
            PhotoInfo photoInfo = markerCache.getStickerList().get(i);
            if (photoInfo.isNew()) {
                photos.add(photoInfo);
            } else {
                // Existing stickers return to their saved start and length.
                photoInfo.setStart(photoInfo.getRevertStart());
                photoInfo.setLength(photoInfo.getRevertLength());

                if (photoInfo.getRevertVertex() != null) {
                    try {
                        // The vertex becomes a clone of the saved one; a null saved vertex or a
                        // failed clone leaves the current vertex in place.
                        photoInfo.setVertex((Vertex) photoInfo.getRevertVertex().clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                String markerId = photoInfo.toKeyString();
                PhotoMarker photoMarker = markerCache.getPhotoMarkerByKey(markerId);
                if (photoMarker != null) {
                    applyMarkerLayout(photoInfo, photoMarker);
                    photoMarker.restore();
                }
            }
        }

        //权移除掉新增的
        for (int i = 0; i < photos.size(); i++) {
            // Removal runs in a second loop, after the index scan of the cache list has finished.
            PhotoInfo photoInfo = photos.get(i);
            removePhoto(photoInfo);
        }

        // One id per delList entry, numbered from 1: three entries give "1", "2" and "3", and
        // entry i uses eventIds[i].
        String[] eventIds = new String[markerCache.getDelList().size()];
        for (int i = 0, count = eventIds.length; i < count; i++) {
            eventIds[i] = String.valueOf(i + 1);
        }

        ConditionTrigger batch = new ConditionTrigger(eventIds);
        // The registered block empties delList and then runs the caller's action.
        batch.register(() -> {
            //*清空所有缓存
            markerCache.getDelList().clear();

            action.run();
        });

        //加载所有角标
        for (int i = 0; i < markerCache.getDelList().size(); i++) {
            PhotoInfo photoInfo = markerCache.getDelList().get(i);
            loadMarkerAsync(photoInfo, batch, eventIds[i]);
        }
    }

    /**
     * 以绝对比例计算摆放位置
     */
    public final void applyMarkerLayout(PhotoInfo photoInfo, PhotoMarker marker) {
        Vertex vertex = photoInfo.vertex;

        //1. 目标图片的宽高
        float photoWidth = vertex.getWidth();
        float photoHeight = vertex.getHeight();

        //2. 图片信息
        int imageWidth = marker.getImageSize().width;
        int imageHeight = marker.getImageSize().height;

        //3. 预览宽高
        int videoWidth = canvasWidth;
        int videoHeight = canvasHeight;

        //4. 视图显示框佳
        int publishWidth = viewSize.width;
        int publishHeight = viewSize.height;

        //5. 实际显示图片和目标要求之间的比例
        float publishImageRatioX = ((1.0f * photoWidth) / videoWidth) / ((1.0f * imageWidth) / publishWidth);
        float publishImageRatioY = ((1.0f * photoHeight) / videoHeight) / ((1.0f * imageHeight) / publishHeight);

        // The smaller ratio scales both axes, so the image keeps its aspect and fits inside the
        // vertex box.
        float base = Math.min(publishImageRatioX, publishImageRatioY);

        //*改变角标的当前状态
        float ratioScreenX = ((vertex.getAnchorX() * 2.0f - videoWidth) / videoWidth) * publishWidth / 2.0f;
        float ratioScreenY = ((vertex.getAnchorY() * 2.0f - videoHeight) / videoHeight) * publishHeight / 2.0f;
        // A mirrored vertex flips the sign of the X scale.
        marker.setLocation(ratioScreenX, ratioScreenY, vertex.hasMirrored ? -base : base, base,
                vertex.getRotate());
    }

    /**
     * Same as loadMarker but with no loading overlay. Each photo reports its eventId to the
     * batch, whether its marker is created or already cached.
     */
    public void loadMarkerAsync(PhotoInfo photoInfo, ConditionTrigger batch, String eventId) {
        String markerId = photoInfo.toKeyString();
        final PhotoMarker marker = markerCache.getPhotoMarkerByKey(markerId);
        if (marker == null) {
            markerCache.addPhoto(photoInfo);

            //添加指定地址的角标
            timelineControl.getServer().invoke(() -> {
                // Unlike loadMarker, the marker is added without a completion callback, and the
                // batch is triggered right after addMarker.
                PhotoMarker photoMarker = PhotoMarker.createWithPath(photoInfo.uri, true);
                markerCache.addMarker(photoInfo.toKeyString(), photoMarker);
                applyMarkerLayout(photoInfo, photoMarker);
                timelineControl.addMarker(photoMarker, photoInfo.getLength());
                batch.trigger(eventId);
            });
        } else {
            applyMarkerLayout(photoInfo, marker);
            timelineControl.refresh();
            batch.trigger(eventId);
        }
    }

    public StickerManager getMarkerCache() {
        return markerCache;
    }
}
