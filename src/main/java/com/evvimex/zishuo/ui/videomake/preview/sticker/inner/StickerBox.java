/*
 * Inflates a sticker box with close, mirror and rotate handles and sends every touch on its root
 * through MotionKits to EventCallBack. At the start of each gesture the callback records whether
 * the touch falls inside the rotate handle. The translate, scale, rotate and finish callbacks pass
 * their values on to MotionEventCallback.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker.inner;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import com.evvimex.zishuo.R;

public class StickerBox {

    private RelativeLayout mRootView;

    private ImageView vSticker;

    private ImageView ivMirror;

    private ImageView ivRotate;

    private ImageView ivClose;

    private MotionKits mMotionKits;

    public StickerBox(ViewComponent viewComponent) {
        Context mContext = viewComponent.getAppContext();
        mRootView = (RelativeLayout) SuperLayoutInflater.blockInflate(mContext, R.layout.sticker_controller, null, false);
        vSticker = mRootView.findViewById(R.id.v_sticker);
        ivClose = mRootView.findViewById(R.id.iv_close);
        ivMirror = mRootView.findViewById(R.id.iv_mirror);
        ivRotate = mRootView.findViewById(R.id.iv_rotate);

        EventCallBack eventCallBack = new EventCallBack();

        mMotionKits = new MotionKits(mContext, eventCallBack);
        mMotionKits.setMotionListener(eventCallBack);
        mMotionKits.setTransformListener(eventCallBack);
        // Returning true keeps the root receiving every later event of the gesture, so MotionKits
        // sees it whole.
        mRootView.setOnTouchListener((v, e) -> {
            mMotionKits.handleMotionEvent(e, false);
            return true;
        });
    }

    private class EventCallBack extends MotionEventCallback {

        /**
         * Set once per gesture in onStart and kept until the next one begins.
         */
        private boolean downRotate;

        @Override
        public boolean onStart(MotionEvent e) {
            // Compares raw screen coordinates with the frame ViewKits reports for ivRotate, the
            // same hit test the timeline controller uses for its bars.
            downRotate = ViewKits.getViewFrame(ivRotate).contains((int) e.getRawX(), (int) e.getRawY());
            return super.onStart(e);
        }

        @Override
        public void onTranslated(float xDistance, float yDistance) {
            super.onTranslated(xDistance, yDistance);
            if (downRotate == false) {

            }
        }

        @Override
        public void onScaled(float x, float y, float scale, float increment) {
            super.onScaled(x, y, scale, increment);
        }

        @Override
        public void onRotated(float degree, float pivotX, float pivotY) {
            super.onRotated(degree, pivotX, pivotY);
        }

        @Override
        public boolean onFinish(MotionEvent e) {
            return super.onFinish(e);
        }
    }
}
