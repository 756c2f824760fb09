/*
 * Builds a horizontal sticker timeline from a layout and lets the user select a sticker's range on
 * it, drag a progress marker, and drag left and right trim handles to change the selected range.
 * Every touch on the root goes through MotionKits to EventCallBack. onStart picks the dragged view
 * by hit test, and onTranslated moves that view by changing its cached layout params and calling
 * requestLayout. Positions are pixels measured from vBg's left edge, and each move reports that
 * position as a fraction of vBg's measured width through ICallBack.seekTo. mCheckedPhotoId is the
 * selected sticker key, shared by touch handling and the add methods, and all the maths assumes
 * the layout has already been measured.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

public class StickerController2{

    /**
     * Receives every seek as a pixel position divided by vBg's measured width.
     */
    private ICallBack mCallBack;

    private final Logcat logcat = Logcat.obtainWithHash(this);

    private ImageView ivLeftBar;

    private ImageView ivRightBar;

    private View vProgress;

    private View vBg;

    private View vTop;

    private View vBottom;

    /**
     * Stores sticker ranges keyed by id in vBg pixels; trim drags write the new start or end back
     * into it under mCheckedPhotoId.
     */
    private StickerAreaView vSticker;

    ConstraintLayout mRootView;

    /**
     * getLayoutParams returns each view's own params object, so changing these fields and calling
     * requestLayout moves the view.
     */
    private ConstraintLayout.LayoutParams mLeftBarLp;

    private ConstraintLayout.LayoutParams mRightBarLp;

    private ConstraintLayout.LayoutParams mProgressLp;

    private ConstraintLayout.LayoutParams mBgLp;

    private MotionKits mMotionKits;

    /**
     * Key of the selected sticker, or empty when nothing is selected; trim drags edit the range
     * stored under this key.
     */
    private String mCheckedPhotoId = "";

    public StickerController2(ViewComponent viewComponent, ICallBack callBack) {
        Context mContext = viewComponent.getAppContext();
        mCallBack = callBack;
        mRootView = (ConstraintLayout) SuperLayoutInflater.blockInflate(mContext,R.layout.sticker_controller,null,false);
        vSticker = mRootView.findViewById(R.id.v_sticker);
        ivLeftBar = mRootView.findViewById(R.id.iv_left);
        ivRightBar = mRootView.findViewById(R.id.iv_right);
        vBg = mRootView.findViewById(R.id.v_bg);
        vProgress = mRootView.findViewById(R.id.v_progress);
        vTop = mRootView.findViewById(R.id.v_top);
        vBottom = mRootView.findViewById(R.id.v_bottom);

        mLeftBarLp = (ConstraintLayout.LayoutParams) ivLeftBar.getLayoutParams();
        mRightBarLp = (ConstraintLayout.LayoutParams) ivRightBar.getLayoutParams();
        mProgressLp = (ConstraintLayout.LayoutParams) vProgress.getLayoutParams();
        mBgLp = (ConstraintLayout.LayoutParams) vBg.getLayoutParams();
        // The callback must be built after the bar params are cached, because its constructor
        // reads their starting margins.
        EventCallBack eventCallBack = new EventCallBack(mContext);
        mMotionKits = new MotionKits(mContext,eventCallBack);
        mMotionKits.setMotionListener(eventCallBack);
        mMotionKits.setTransformListener(eventCallBack);
        // Returning true keeps the root receiving the rest of each gesture after the down event.
        mRootView.setOnTouchListener((v,e) ->{
            mMotionKits.handleMotionEvent(e,false);
            return true;
        });
    }

    private class EventCallBack extends MotionEventCallback {

        /**
         * Negative, so Rect.inset widens each hit frame by 4dp on both sides; a 10dp bar gets an
         * 18dp touch area.
         */
        private int xDistance;

        /**
         * Smallest gap allowed between the two trim bars while dragging.
         */
        private int minDistance;

        /**
         * The starting margins from the layout are the outer limits the trim bars can be dragged
         * back to.
         */
        private int mLeftInitMargin;

        private int mRightInitMargin;

        /**
         * -1 means no target, 1 the progress marker, 2 the left bar and 3 the right bar; onFinish
         * resets it to -1.
         */
        private int mTouchTarget = -1;

        private EventCallBack(Context context) {
            xDistance = -ViewKits.dp2px(context,4);
            minDistance = ViewKits.dp2px(context, 20);
            mLeftInitMargin = mLeftBarLp.leftMargin;
            mRightInitMargin = mRightBarLp.rightMargin;
        }

        @Override
        public boolean onStart(MotionEvent e) {
            Rect progressFrame  = ViewKits.getViewFrame(vProgress);
            Rect leftBarFrame   = ViewKits.getViewFrame(ivLeftBar);
            Rect rightBarFrame  = ViewKits.getViewFrame(ivRightBar);

            progressFrame.inset(xDistance, 0);
            leftBarFrame.inset(xDistance, 0);
            rightBarFrame.inset(xDistance, 0);

            // Checked in this order, so the progress marker wins when its widened frame overlaps a
            // bar's.
            if (progressFrame.contains((int) e.getRawX(), (int) e.getRawY())) {
                mTouchTarget = 1;
            } else if (leftBarFrame.contains((int) e.getRawX(), (int) e.getRawY())) {
                mTouchTarget = 2;
            } else if (rightBarFrame.contains((int) e.getRawX(), (int) e.getRawY())) {
                mTouchTarget = 3;
            } else {

                // e.getX is relative to the root, so subtracting vBg's left margin gives a vBg
                // position, clamped at 0.
                float curPos = Math.max(0, e.getX() - mBgLp.leftMargin);
                String sticker  = vSticker.findKeyAt(curPos);
                final int[] range = vSticker.getRange(sticker);
                if(!TextUtils.isEmpty(sticker) && range != null){
                    // Tapping the sticker that is already selected changes nothing and leaves the
                    // target at -1, so the drag does nothing.
                    if(!sticker.equals(mCheckedPhotoId)){
                        setHandleVisible(true);
                        // Places the bars just outside the range; with range [200, 600], vBg
                        // margin 40, bar width 24 and root width 1000, leftMargin is 216 and
                        // rightMargin is 336, so the bars' inner edges sit at 240 and 640.
                        mLeftBarLp.leftMargin = range[0] + mBgLp.leftMargin - mLeftBarLp.width;
                        mRightBarLp.rightMargin = mRootView.getMeasuredWidth()- mBgLp.leftMargin - range[1] - mRightBarLp.width;
                        mProgressLp.leftMargin = range[0];
                        ivLeftBar.requestLayout();
                        ivRightBar.requestLayout();
                        vProgress.requestLayout();
                        mCallBack.seekTo(range[0] * 1.0f / vBg.getMeasuredWidth());
                        mCheckedPhotoId = sticker;
                    }

                }else{
                    setHandleVisible(false);
                    // A tap on empty timeline clears the selection and jumps the marker there,
                    // clamped to [0, width]; target 1 lets the same gesture go on dragging it.
                    int distance = (int) (e.getX() - vBg.getLeft());
                    mProgressLp.leftMargin = Math.max(0, Math.min(distance,vBg.getMeasuredWidth()));
                    mCallBack.seekTo(mProgressLp.leftMargin * 1.0f/ vBg.getMeasuredWidth());
                    vProgress.requestLayout();
                    mTouchTarget = 1;

                    mCheckedPhotoId = "";
                }
            }
            return super.onStart(e);
        }

        @Override
        public void onTranslated(float xDistance, float yDistance) {
            super.onTranslated(xDistance, yDistance);
            switch (mTouchTarget) {
                case 1: { //Progress
                    // The marker is clamped to vBg's width, and layout and seek happen only when
                    // the clamped value actually changes.
                    int leftMargin  = (int) (mProgressLp.leftMargin + xDistance);
                    int expect      = Math.max(0, Math.min(leftMargin, vBg.getMeasuredWidth()));
                    if (expect != mProgressLp.leftMargin) {
                        mProgressLp.leftMargin = expect;
                        vProgress.requestLayout();
                        mCallBack.seekTo(expect * 1.0f / vBg.getMeasuredWidth());
                    }
                    break;
                }
                case 2: { //Left Trim Bar
                    final int leftMargin    = (int) (mLeftBarLp.leftMargin + xDistance);
                    // Keeps the left bar's right edge at least minDistance left of the right bar;
                    // with the right bar's left edge at 700, width 24 and gap 20, the most is 656.
                    final int maxMargin     = ivRightBar.getLeft() - mLeftBarLp.width - minDistance;
                    final int minMargin     = mLeftInitMargin;
                    final int expect        = Math.min(Math.max(leftMargin, minMargin), maxMargin);
                    if (expect != mLeftBarLp.leftMargin) {
                        mLeftBarLp.leftMargin = expect;
                        // Moves the marker to the bar's right edge in vBg coordinates, and that
                        // value becomes the sticker's new start.
                        mProgressLp.leftMargin = mLeftBarLp.width + expect - vBg.getLeft();
                        ivLeftBar.requestLayout();
                        vProgress.requestLayout();

                        vSticker.setRangeStart(mCheckedPhotoId, mProgressLp.leftMargin);
                        mCallBack.seekTo(mProgressLp.leftMargin * 1.0f / vBg.getMeasuredWidth());
                    }
                    break;
                }
                case 3: { //Right Trim Bar
                    // rightMargin grows as the finger moves left, so the horizontal motion is
                    // subtracted.
                    int rightMargin     = (int) (mRightBarLp.rightMargin - xDistance);
                    // Stops the right bar from coming closer than minDistance to the left bar's
                    // right edge.
                    int maxMargin       = mRootView.getMeasuredWidth()
                            - mLeftBarLp.leftMargin - mLeftBarLp.width - mRightBarLp.width - minDistance;
                    int minMargin       = mRightInitMargin;

                    int expect          = Math.min(Math.max(rightMargin, minMargin), maxMargin);
                    if (expect != mRightBarLp.rightMargin) {
                        // stickerRight is the right bar's left edge in vBg coordinates; root 1000,
                        // bar 24, margin 336 and vBg left 40 give 600.
                        int stickerRight = mRootView.getMeasuredWidth() - mRightBarLp.width  - expect -vBg.getLeft();
                        mRightBarLp.rightMargin = expect;
                        // Puts the marker's right edge on the new end.
                        mProgressLp.leftMargin = stickerRight -  vProgress.getMeasuredWidth();

                        vProgress.requestLayout();
                        ivRightBar.requestLayout();

                        vSticker.setRangeEnd(mCheckedPhotoId, stickerRight);
                        mCallBack.seekTo(stickerRight * 1.0f / vBg.getMeasuredWidth());
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onFinish(MotionEvent e) {
            mTouchTarget = -1;
            return super.onFinish(e);
        }
    }


    /**
     * GONE hides the bars and the top and bottom borders without leaving space for them.
     */
    private void setHandleVisible(boolean show){
        ivLeftBar.setVisibility(show?View.VISIBLE:View.GONE);
        ivRightBar.setVisibility(show?View.VISIBLE:View.GONE);
        vTop.setVisibility(show?View.VISIBLE:View.GONE);
        vBottom.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * Implemented by the host to seek playback to a fraction of the timeline.
     */
    public interface ICallBack{
        void seekTo(float position);
    }




    /**
     * Maps start and length from duration units to vBg pixels, then selects the photo. With width
     * 800, start 2500, length 5000 and total 10000, the range is [200, 600]. vBg must be measured
     * first, or every value is 0.
     */
    void addStickerPhoto(PhotoInfo info,long totalDur){
        int[] range = new int[2];
        range[0] = (int)(vBg.getMeasuredWidth()*info.getStart()/totalDur);
        range[1] = (int)(vBg.getMeasuredWidth()*(info.getStart()+info.getLength())/totalDur);

        vSticker.setRange(info.id, range);
        vSticker.invalidate();
        mLeftBarLp.leftMargin = range[0] + mBgLp.leftMargin - mLeftBarLp.width;
        mRightBarLp.rightMargin = mRootView.getMeasuredWidth()- mBgLp.leftMargin - range[1] - mRightBarLp.width;
        mProgressLp.leftMargin = range[0];
        setHandleVisible(true);
        ivLeftBar.requestLayout();
        ivRightBar.requestLayout();
        vProgress.requestLayout();
        mCheckedPhotoId = info.id;

    }

    public ConstraintLayout getRootView() {
        return mRootView;
    }


    /**
     * Adds a range 40dp wide centred on vBg and selects it without seeking; with width 800 and
     * 20dp = 40px the range is [360, 440].
     */
    public void addTestPhoto(String id, Context context){
        int[] range = new int[2];
        range[0] = vBg.getMeasuredWidth()/2 - ViewKits.dp2px(context,20);
        range[1] = vBg.getMeasuredWidth()/2 + ViewKits.dp2px(context,20);

        vSticker.setRange(id, range);
        vSticker.invalidate();
        mLeftBarLp.leftMargin = range[0] + mBgLp.leftMargin - mLeftBarLp.width;
        mRightBarLp.rightMargin = mRootView.getMeasuredWidth()- mBgLp.leftMargin - range[1] - mRightBarLp.width;
        mProgressLp.leftMargin = range[0];
        setHandleVisible(true);
        ivLeftBar.requestLayout();
        ivRightBar.requestLayout();
        vProgress.requestLayout();
        mCheckedPhotoId = id;
    }
}
