/*
 * A text-overlay control panel for the video preview. The seek bar maps its progress onto a font
 * size of 24 to 84. The two alignment groups write codes 0, 1 and 2 into textPackage.styleInfo and
 * forward them to textEditor. Touches on the parent preview's PanelView go through textTouch into
 * TextDragHandler, which either moves the text chunk or shifts the background video. textPackage,
 * textEditor and previewCallBack are set from outside. textPackage must be non-null before
 * touches, syncAlignment or switchAnim run, because those read it without a null check.
 */
package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.selnelio.ui.custom.PanelView;
import com.selnelio.ui.custom.checked.CheckableGroup;
import com.selnelio.ui.custom.text.Alignment;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerStaticBase;
import com.evvimex.zishuo.ui.videomake.preview.FragPreviewMenu;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.TextAnimation;

import unnamed.GestureDetector2;
import com.selnelio.tools.motion.GestureListener;
import unnamed.SeekBarChangeAdapter;
import unnamed.TextVideoMaker;
import unnamed.ViewUtils;
import unnamed.FileUtils;

public class FragTextControl extends LocalPagerStaticBase {

    @BindView(R.id.sb_text_size)
    public SeekBar sbTextSize;

    @BindView(R.id.cg_align_horizontal)
    public CheckableGroup cgAlignHorizontal;

    @BindView(R.id.cg_align_vertical)
    public CheckableGroup cgAlignVertical;

    @BindView(R.id.v_default_size)
    public View vDefaultSize;
    @BindView(R.id.ll_more_anim)
    public LinearLayout llMoreAnim;
    @BindView(R.id.v_more_anim)
    public View vMoreAnim;
    @BindView(R.id.tv_more_anim)
    public TextView tvMoreAnim;

    public TextPackage textPackage;
    public TextVideoMaker textEditor;
    public IPreviewCallBack previewCallBack;

    public int defaultTextSize; //用来统计用户修改字体大小的调整

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * 获取文字大小
     * 范围 24 - 84
     */
    public float getTextSize() {
        float min = 24;
        float range = 60;
        // The value is a fraction of the bar's max. With max 100 and progress 50 this gives 0.5,
        // so the size is 24 + 0.5 * 60 = 54.
        float progress = sbTextSize.getProgress() * 1.0f / sbTextSize.getMax();
        return min + progress * range;
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);

        setMajorColor(0xFF161824);

        TextDragHandler dragHandler = new TextDragHandler();
        textTouch = new GestureDetector2(getTheActivity(), dragHandler);
        textTouch.setGestureListener(dragHandler);
        textTouch.setDoubleTapListener(dragHandler);
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_text_control;
    }

    public GestureDetector2 textTouch;

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);

        //文字大小调节监听
        sbTextSize.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (previewCallBack != null && textPackage != null) {
                    // The model keeps the rounded int size, but the callback gets the float.
                    // fromUser is not checked, so the setProgress call in updateAlignment also
                    // writes back here.
                    textPackage.typefaceInfo.textSize = Math.round(getTextSize());
                    previewCallBack.onTextSizeChanged(getTextSize());
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (previewCallBack != null) {
                    // Reports the size once more when the drag ends. Unlike onProgressChanged,
                    // this runs even when no package is bound.
                    previewCallBack.onTextSizeChanged(getTextSize());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });
        //对齐方式检测监听 垂直
        cgAlignVertical.setOnCheckChangeListener(new CheckableGroup.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CheckableGroup group, int checkedId) {
                // Top, middle and bottom map to codes 0, 1 and 2. textEditor is only touched
                // inside the package null check.
                if (R.id.rb_alin_top == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.verticalAlign = 0;
                        textEditor.setVerticalAlign(textPackage.styleInfo.verticalAlign);
                    }
                } else if (R.id.rb_alin_middle == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.verticalAlign = 1;
                        textEditor.setVerticalAlign(textPackage.styleInfo.verticalAlign);
                    }
                } else if (R.id.rb_alin_bottom == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.verticalAlign = 2;
                        textEditor.setVerticalAlign(textPackage.styleInfo.verticalAlign);
                    }
                }
            }

            @Override
            public void onCheckCleared() {

            }
        });
        //对齐方式检测监听 水平
        cgAlignHorizontal.setOnCheckChangeListener(new CheckableGroup.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CheckableGroup group, int checkedId) {
                // Left, center and right map to codes 0, 1 and 2, the same scale the vertical
                // group uses.
                if (R.id.rb_alin_left == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.horizontalAlign = 0;
                        textEditor.setHorizontalAlign(textPackage.styleInfo.horizontalAlign);
                    }
                } else if (R.id.rb_alin_center == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.horizontalAlign = 1;
                        textEditor.setHorizontalAlign(textPackage.styleInfo.horizontalAlign);
                    }
                } else if (R.id.rb_alin_right == checkedId) {
                    if (textPackage != null) {
                        textPackage.styleInfo.horizontalAlign = 2;
                        textEditor.setHorizontalAlign(textPackage.styleInfo.horizontalAlign);
                    }
                }
            }

            @Override
            public void onCheckCleared() {

            }
        });


        // Touch routing and scaling are set up only when this fragment sits inside
        // FragPreviewMenu. Setup stops quietly if any link down to the player's panel is null.
        if (getParentFragment() instanceof FragPreviewMenu) {
            final FragPreviewMenu menu = (FragPreviewMenu) getParentFragment();
            if (menu == null || menu.getPagerPreview() == null
                    || menu.getPagerPreview().getScPlayer() == null
                    || menu.getPagerPreview().getScPlayer().getPanel() == null)
                return;

            final PanelView panel = menu.getPagerPreview().getScPlayer().getPanel();
            // Posting defers the measurement until the panel has been laid out, so the measured
            // sizes are usable. For example, a 720-wide render view over a 360-wide panel gives
            // scaleX = 2, so a 10px finger move becomes 20 render units.
            panel.post(new Runnable() {
                @Override
                public void run() {
                    Size2i viewSize = TextAnimation.getViewSize();
                    scaleX = viewSize.width * 1.0f / panel.getMeasuredWidth();
                    scaleY = viewSize.height * 1.0f / panel.getMeasuredHeight();
                }
            });

            // Removing before adding keeps the same listener object from being registered twice if
            // the view is set up again.
            panel.removeListener(panelTouchListener);
            panel.addListener(panelTouchListener);

        }
    }

    /**
     * PanelView触摸事件监听
     */
    public PanelView.PanelListener panelTouchListener = new PanelView.NoopPanelListener() {
        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // Every panel touch is handed to the detector. The listener returns true whatever the
            // detector does with the event.
            textTouch.handleTouch(event, true, false, true, true);
            return true;
        }
    };

    /**
     * 文本拖拽处理
     */
    public class TextDragHandler extends GestureListener {

        /**
         * Both flags are set on each onTouchDown and read by onScrollDelta for the rest of the gesture.
         */
        public boolean textSelected;
        public boolean bgDragging;

        /**
         * Text wins over background dragging when both flags are set. On a horizontal video the
         * text moves only along Y, because distX is zeroed. Otherwise it moves only along X. Both
         * deltas are scaled into render coordinates, and the drag anchor is saved after every
         * step.
         */
        @Override
        public void onScrollDelta(float distX, float distY) {
            //文字拖拽
            if (textSelected && !textPackage.styleInfo.isRotateVideo) {
                if (textPackage.styleInfo.isHorizontalVideo) {
                    distX = 0;
                } else {
                    distY = 0;
                }
                textEditor.translateChunk(distX * scaleX, distY * scaleY);
                // The move event is posted once per gesture, and onTouchDown resets the flag.
                if (!moveReported) {
                    moveReported = true;
                    postEvent(textPackage.styleInfo.isHorizontalVideo ? "edit_horizontal_move" : "edit_vertical_move", "移动文字框", null);
                }
                textEditor.saveDragAnchor(textPackage);
                //视频拖拽
            } else if (bgDragging && previewCallBack != null) {
                // The range is symmetric, so offsets are clamped to plus or minus its x or y.
                Vec2f videoBgOffsetRange = previewCallBack.getVideoBgOffsetRange();
                // 竖向拖拽
                if (textPackage.bgInfo.videoBgScaleMode == 1) {
                    textPackage.bgInfo.videoBgOffsetX = 0.0f;
                    textPackage.bgInfo.videoBgOffsetY += distY;
                    if (textPackage.bgInfo.videoBgOffsetY >= videoBgOffsetRange.y)
                        textPackage.bgInfo.videoBgOffsetY = videoBgOffsetRange.y;
                    if (textPackage.bgInfo.videoBgOffsetY <= -videoBgOffsetRange.y)
                        textPackage.bgInfo.videoBgOffsetY = -videoBgOffsetRange.y;
                    textEditor.moveVideo(textPackage.bgInfo.videoBgOffsetX, textPackage.bgInfo.videoBgOffsetY);

                    // 横向拖拽
                } else if (textPackage.bgInfo.videoBgScaleMode == 2) {
                    textPackage.bgInfo.videoBgOffsetX += distX;
                    textPackage.bgInfo.videoBgOffsetY = 0.0f;
                    if (textPackage.bgInfo.videoBgOffsetX >= videoBgOffsetRange.x)
                        textPackage.bgInfo.videoBgOffsetX = videoBgOffsetRange.x;
                    if (textPackage.bgInfo.videoBgOffsetX <= -videoBgOffsetRange.x)
                        textPackage.bgInfo.videoBgOffsetX = -videoBgOffsetRange.x;
                    textEditor.moveVideo(textPackage.bgInfo.videoBgOffsetX, textPackage.bgInfo.videoBgOffsetY);
                }
            }
        }

        public boolean moveReported;

        @Override
        public boolean onTouchDown(@NonNull MotionEvent e) {
            moveReported = false;
            // 旋转视频下点文字区域不高亮
            if (textPackage.styleInfo.isRotateVideo) {
                textSelected = false;
            } else {
                // The hit test uses the same panel-to-render scaling as dragging, and it is
                // evaluated at the current audio time.
                textSelected = textEditor.isTouchingText(textPackage, e.getX() * scaleX, e.getY() * scaleY, previewCallBack.getAudioCurrDuration());
                if (textSelected) {
                    if (null != previewCallBack) {
                        previewCallBack.onTextModeChanged(true);
                    }
                    // When text is selected, the alignment group and size bar are refreshed from
                    // the package before any edit.
                    syncAlignment();
                    postEvent("preview_clickText", "选中文字", null);
                } else {
                    if (null != previewCallBack) {
                        previewCallBack.onTextModeChanged(false);
                    }
                }
                // On a rotated video this call is skipped, so the chunk's active state is left as
                // it was.
                textEditor.setChunkActive(textSelected);
            }

            // Background dragging is enabled only when the background video path is valid. It is
            // decided apart from selection, and onScrollDelta still gives the text priority.
            bgDragging = FileUtils.areValidPaths(textPackage.bgInfo.videoBgPath);

            return false;
        }
    }

    /**
     * defaultTextSize is captured only while it is still 0, so later rebinds keep the first
     * baseline. If the package size is 0 here, updateAlignment later fills in the default of 48 or
     * 36.
     */
    public void rebind(TextPackage pack) {
        this.textPackage = pack;
        if (defaultTextSize == 0) {
            defaultTextSize = textPackage.typefaceInfo.textSize;
        }
        // Posted so the seek bar and groups are touched on the UI thread after the package is
        // assigned.
        postUI(this::syncAlignment);
    }


    /**
     * Horizontal videos show the left/center/right group and vertical videos the top/middle/bottom
     * group. The code maps 0 to START and 1 to CENTER, and any other value falls through to END:
     * both 2 and 5 become END. The raw stored code is returned, not the mapped one.
     */
    public final int syncAlignment() {
        int align;
        //同步对齐方式
        if (textPackage.styleInfo.isHorizontalVideo) {
            align = textPackage.styleInfo.horizontalAlign;
            final Alignment targetA = align == 0 ? Alignment.ALIGN_START : align == 1 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_END;
            updateAlignment(false, targetA);
        } else {
            //对齐方式选择
            align = textPackage.styleInfo.verticalAlign;
            final Alignment targetA = align == 0 ? Alignment.ALIGN_START : align == 1 ? Alignment.ALIGN_CENTER : Alignment.ALIGN_END;
            updateAlignment(true, targetA);
        }
        return align;
    }


    /**
     * Flips useStraightMoreAnim and restyles the toggle to match. When on, the indicator is pushed
     * 14dp right and gets the main background and a lighter text color. When off, the margin is 0
     * with the plain background. The callback is notified after layout is requested.
     */
    public void switchAnim() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vMoreAnim.getLayoutParams();
        textPackage.useStraightMoreAnim = !textPackage.useStraightMoreAnim;
        layoutParams.leftMargin = textPackage.useStraightMoreAnim ? ViewUtils.dpToPx(getTheActivity(), 14) : 0;
        llMoreAnim.setBackgroundResource(textPackage.useStraightMoreAnim ? R.drawable.drawable_round_bg_main : R.drawable.drawable_round_bg);
        tvMoreAnim.setTextColor(textPackage.useStraightMoreAnim ? 0xFFD0D0D3 : 0xFFA1A2A7);
        vMoreAnim.requestLayout();
        previewCallBack.onMoreAnimChanged();
    }


    /**
     * A stored size of 0 is replaced by the default for the orientation: 48 for the vertical
     * layout and 36 for the horizontal one. The replacement becomes the size-statistics baseline
     * only if none exists yet.
     */
    public final void updateAlignment(boolean vertical, Alignment targetA) {
        int maxFontSize = 48;
        int minFontSize = 36;
        if (vertical) {//竖直
            cgAlignHorizontal.setVisibility(View.GONE);
            cgAlignVertical.setVisibility(View.VISIBLE);
            if (Alignment.ALIGN_START == targetA) {
                cgAlignVertical.setCheck(R.id.rb_alin_top);
            } else if (Alignment.ALIGN_CENTER == targetA) {
                cgAlignVertical.setCheck(R.id.rb_alin_middle);
            } else if (Alignment.ALIGN_END == targetA) {
                cgAlignVertical.setCheck(R.id.rb_alin_bottom);
            }

            if (textPackage.typefaceInfo.textSize == 0) {
                textPackage.typefaceInfo.textSize = maxFontSize;
                if (defaultTextSize == 0) {
                    defaultTextSize = maxFontSize;
                }
            }
        } else {
            cgAlignHorizontal.setVisibility(View.VISIBLE);
            cgAlignVertical.setVisibility(View.GONE);
            if (Alignment.ALIGN_START == targetA) {
                cgAlignHorizontal.setCheck(R.id.rb_alin_left);
            } else if (Alignment.ALIGN_CENTER == targetA) {
                cgAlignHorizontal.setCheck(R.id.rb_alin_center);
            } else if (Alignment.ALIGN_END == targetA) {
                cgAlignHorizontal.setCheck(R.id.rb_alin_right);
            }

            if (textPackage.typefaceInfo.textSize == 0) {
                textPackage.typefaceInfo.textSize = minFontSize;
                if (defaultTextSize == 0) {
                    defaultTextSize = minFontSize;
                }
            }
        }


        // Inverse of getTextSize. A size of 48 on a bar with max 100 gives round(100 * 24 / 60) =
        // 40. Because the bar's change listener ignores fromUser, this call also writes the
        // rounded size back to the package and the callback.
        sbTextSize.setProgress(Math.round(sbTextSize.getMax() * ((textPackage.typefaceInfo.textSize - 24) / 60f)));

        // Places the default-size marker. Vertical gives (48 - 24) / 60 = 0.4 and horizontal gives
        // (36 - 24) / 60 = 0.2.
        final float fraction = ((vertical ? maxFontSize : minFontSize) - 24) * 1.0f / 60;

        // 将默认字号标记移到进度条上对应的位置
        ViewUtils.watchViewSize(sbTextSize, new ViewUtils.SizeCallback() { @Override public void onSizeChanged(ViewUtils.ViewSize viewSize) {
            postUI(() -> {
                // The marker spans the bar's measured width minus 31dp in total. It is recomputed
                // whenever the watched size changes.
                vDefaultSize.setTranslationX(fraction * (sbTextSize.getMeasuredWidth() - 2 * ViewUtils.dpToPx(getAppContext(), 15.5f)));
            });
        } });

    }

    /**
     * Compares against the baseline captured in rebind or updateAlignment. A size equal to the
     * baseline is reported as a shrink.
     */
    public void reportFontSizeChange(TextPackage textPackage) {
        if (textPackage == null) return;
        if (textPackage.typefaceInfo.textSize > defaultTextSize) {
            postEvent("edit_fontSize_enlarge", "统计用户放大字号的情况", null);
        } else {
            postEvent("edit_fontSize_shrink", "统计用户缩小字号的情况", null);
        }
    }
}
