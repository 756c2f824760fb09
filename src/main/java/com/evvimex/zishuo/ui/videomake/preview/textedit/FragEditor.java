/*
 * Runs the text editing screen: it loads the text package passed in as "entity", shows its
 * background, and hosts a style picker child plus bottom tabs for font, stroke and shadow whose
 * seek bars write into the editor panel. Line selection in the panel switches the title bar
 * between select-all/cancel and close/done, and done returns the package as the line-edit pager's
 * result. Choosing a tab locks panel editing until touch handling clears the tabs, and
 * onFontStyleChanged receives both font choices and color picks.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelio.tools.motion.MotionState;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.checked.CheckTextView;
import com.selnelio.ui.custom.checked.CheckableGroup;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerStaticBase;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextTypefaceInfo;
import com.evvimex.zishuo.widget.dialog.DialogUnlockAlert;

import butterknife.BindView;
import unnamed.ActionRunner;
import unnamed.AppHelper;
import unnamed.FileUtils;
import unnamed.GestureDetector2;
import com.selnelio.tools.motion.GestureListener;
import unnamed.GestureTracker;
import com.selnelio.ui.util.GlideLoader;
import unnamed.SeekBarChangeAdapter;
import unnamed.TypeNames;
import unnamed.ViewUtils;

/**
 * 文本参数设置 & 文本编辑
 * 字体\描边\阴影
 */
@TypeNames("USER")
public class FragEditor extends LocalPagerStaticBase implements
        CheckableGroup.OnCheckChangeListener, FragStylePicker.ColorPickListener {

    @BindView(R.id.ivBg)
    public ImageView ivBg;

    @BindView(R.id.editorPanel)
    public EditorPanel editorPanel;

    @BindView(R.id.cgBottom)
    public CheckableGroup cgBottom;

    @BindView(R.id.ctvFont)
    public CheckTextView ctvFont;

    @BindView(R.id.ctvStroke)
    public CheckTextView ctvStroke;

    @BindView(R.id.ctvShadow)
    public CheckTextView ctvShadow;

    @BindView(R.id.flPickers)
    public FrameLayout flPickers;

    @BindView(R.id.llShadow)
    public LinearLayout llShadow;

    @BindView(R.id.sbOpacity)
    public SeekBar sbOpacity;

    @BindView(R.id.llStroke)
    public LinearLayout llStroke;

    @BindView(R.id.sbStroke)
    public SeekBar sbStroke;

    @BindView(R.id.flSeekBar)
    public FrameLayout flSeekBar;

    /**
     * Title bar owned by the enclosing PagerLineEdit, given new callbacks here.
     */
    public TitleBar titleBar;
    public GlideLoader imageLoader;
    /**
     * The package being edited; it is handed to the panel and returned as the result.
     */
    public TextPackage textPackage;
    public GestureTracker motionDetector;
    public GestureDetector2 gestureHandler;
    public FragStylePicker stylePicker;

    @Override
    public void onPagerFocusChanged(boolean isFront, boolean byHide) {
        super.onPagerFocusChanged(isFront, byHide);
        // Each time the pager comes to front the panel gets the package again and both bars are
        // synced from it. For example, with a bar max of 100, a shadow opacity of 0.37 gives
        // progress 37, and a stroke width of half MAX_STROKE_WIDTH gives 50.
        if (isFront) {
            editorPanel.setTextPackage(textPackage);
            sbOpacity.setProgress(Math.round(sbOpacity.getMax() * textPackage.typefaceInfo.getShadowOpacity()));
            sbStroke.setProgress((int) (textPackage.typefaceInfo.strokeWidth * sbStroke.getMax() / TextTypefaceInfo.MAX_STROKE_WIDTH));
        }
    }

    @Override
    public void onSetupView(@NonNull View finder, @Nullable Bundle saved) {
        super.onSetupView(finder, saved);

        imageLoader = GlideLoader.with(getAppContext());
        motionDetector = new GestureTracker(getAppContext());

        // The package must arrive under "entity", the same key the result is returned under.
        textPackage = (TextPackage) getArgument("entity");
        titleBar = ((PagerLineEdit) getPager()).titleBar;
        titleBar.setCallback(new TitleBar.EmptyCallback() {

            @Override
            public boolean onClickBack() {
                // While lines are checked, back only clears the selection and consumes the press;
                // otherwise it returns false and the press is not handled here.
                if (editorPanel.hasCheckedLine()) {
                    postEvent("edit_selectAll_cancel", "统计在文本选项内点击取消全选的情况", null);
                    editorPanel.clearSelection();
                    onCheckCleared();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onClickOption() {
                // With lines checked the option button selects all; otherwise it saves.
                if (editorPanel.hasCheckedLine()) {
                    postEvent("edit_selectAll", "统计在文本选项内点击全选的情况", null);
                    editorPanel.checkAll();
                } else {
                    postEvent("edit_done", "点击保存", null);
                    // An empty package is never returned. Line timestamps are computed just before
                    // it is packed into the result, which goes out as the line-edit pager's own.
                    if (!textPackage.isEmpty()) {
                        textPackage.calcLineTimestamps();
                        Intent params = new Intent();
                        params.putExtra("entity", textPackage);
                        getPager().setResult(Activity.RESULT_OK, params);
                        getPager().performFinish();
                    } else {
                        showToast("至少保留一行文字");
                    }
                }
            }
        });

        stylePicker = new FragStylePicker();
        stylePicker.colorPickListener = this;
        // The picker lives in flPickers; committing while allowing state loss lets this run even
        // after state has been saved.
        getTheFragmentManager().beginTransaction().add(R.id.flPickers, stylePicker).commitAllowingStateLoss();

        cgBottom.setOnCheckChangeListener(this);
        sbOpacity.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as the syncs in onPagerFocusChanged and the shadow
                // tab, apply opacity at once; user drags apply it only when the touch ends, and
                // only the first drag posts the event, as recorded by an argument flag.
                if (!fromUser) {
                    editorPanel.setShadowOpacity(1.0f * progress / seekBar.getMax());

                } else if (!getArgument("edit_shadow_adjustTransparency", false)) {
                    postEvent("edit_shadow_adjustTransparency", "统计在文本选项内点击阴影后调整透明度的情况", null);
                    putArgument("edit_shadow_adjustTransparency", true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editorPanel.setShadowOpacity(1.0f * seekBar.getProgress() / seekBar.getMax());
            }
        });

        sbStroke.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // User drags apply the stroke live with a false last argument and again with true
                // on release, keeping the current stroke color; programmatic progress changes
                // apply nothing. For example, at half the bar's max the width is half of
                // MAX_STROKE_WIDTH.
                if (fromUser) {
                    editorPanel.setStroke(progress * TextTypefaceInfo.MAX_STROKE_WIDTH / seekBar.getMax(), textPackage.typefaceInfo.strokeColor, false);

                }
                if (fromUser && !getArgument("edit_outline_adjustThickness", false)) {
                    postEvent("edit_outline_adjustThickness", "统计在文本选项内点击描边后调整描边粗细的情况", null);
                    putArgument("edit_outline_adjustThickness", true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editorPanel.setStroke(seekBar.getProgress() * TextTypefaceInfo.MAX_STROKE_WIDTH / seekBar.getMax(), textPackage.typefaceInfo.strokeColor, true);
            }
        });

        // A positive count switches the title bar to selection mode in yellow and opens the color
        // picker on the selected text color; zero or less restores the close icon, the done text
        // and white, and dismisses the picker unless the stroke tab is checked.
        editorPanel.setPanelListener(count -> {

            final TextView back = this.titleBar.getBack();
            final TextView options = this.titleBar.getOptions();

            if (count > 0) {
                this.titleBar.setBack(null, "取消选择");
                options.setText("全选");

                final int color = 0xFFFFCE00;
                back.setTextColor(color);
                options.setTextColor(color);

                stylePicker.showColorPicker(editorPanel.getCheckTextColor(), () -> {
                }, true);
            } else {
                if (!ctvStroke.isChecked()) {
                    stylePicker.dismissPicker(null);
                }
                this.titleBar.setBack(getResources().getDrawable(R.mipmap.ic_close_black), null);
                options.setText("完成");
                this.titleBar.setMajorColor(Color.WHITE);
            }
        });

        // 拦截触屏事件
        final TouchInterceptor interceptor = new TouchInterceptor();
        gestureHandler = new GestureDetector2(getTheActivity(), interceptor);

        TextBgInfo bgInfo = textPackage.bgInfo;
        // Color backgrounds are painted directly; image backgrounds load only when their path is
        // present and valid, else fall back to black; unknown types get black.
        switch (bgInfo.bgType) {
            case TextBgInfo.TYPE_BG_COLOR:
                ivBg.setBackgroundColor(bgInfo.bgColor);
                break;

            case TextBgInfo.TYPE_BG_SERVER_IMG:
                if (!TextUtils.isEmpty(bgInfo.serverBgPath) && FileUtils.areValidPaths(textPackage.bgInfo.serverBgPath)) {
                    imageLoader.load(ivBg, textPackage.bgInfo.serverBgPath);
                } else {
                    ivBg.setBackgroundColor(Color.BLACK);
                }
                break;

            case TextBgInfo.TYPE_BG_LOCAL_IMG:
                if (!TextUtils.isEmpty(bgInfo.localBgPath) && FileUtils.areValidPaths(textPackage.bgInfo.localBgPath)) {
                    imageLoader.load(ivBg, textPackage.bgInfo.localBgPath);
                } else {
                    ivBg.setBackgroundColor(Color.BLACK);
                }
                // 无 break：本地背景同样铺黑色底色

            default:
                ivBg.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Closes the picker, unlocks panel editing once it has closed, and hides both seek bar rows.
     */
    @Override
    public void onCheckCleared() {
        this.stylePicker.dismissPicker(() -> editorPanel.unlockEditing());
        llShadow.setVisibility(View.GONE);
        llStroke.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(final CheckableGroup group, final int checkedId) {

        // Any tab change first locks panel editing and clears the line selection; the group stops
        // auto-checking until the chosen picker calls back, which re-enables it.
        editorPanel.lockEditing();
        editorPanel.clearSelection();

        group.setAutoCheckable(false);
        Runnable callback = () -> group.setAutoCheckable(true);

        switch (checkedId) {
            case R.id.ctvFont:
                // The font tab is gated by the unlock check; when it is refused, auto-checking is
                // restored and the tab is unchecked again.
                AppHelper.checkUnlock(this, DialogUnlockAlert.UnlockType.Font, null,
                        unlocked -> {
                            if (unlocked) {
                                llShadow.setVisibility(View.GONE);
                                llStroke.setVisibility(View.GONE);
                                stylePicker.showFontPicker(textPackage.typefaceInfo.typeface, callback);
                            } else {
                                callback.run();
                                group.clearCheck();
                            }
                        });
                break;

            // The stroke tab shows the stroke bar and the color picker on the current stroke
            // color, then syncs the bar to the current width.
            case R.id.ctvStroke:
                llShadow.setVisibility(View.GONE);
                llStroke.setVisibility(View.VISIBLE);
                stylePicker.showColorPicker(textPackage.typefaceInfo.strokeColor, callback, false);
                sbStroke.setProgress((int) (textPackage.typefaceInfo.strokeWidth * sbStroke.getMax() / TextTypefaceInfo.MAX_STROKE_WIDTH));
                break;

            // The shadow tab closes any picker and shows the opacity bar synced to the current
            // shadow opacity.
            case R.id.ctvShadow:
                stylePicker.dismissPicker(callback);
                llStroke.setVisibility(View.GONE);
                llShadow.setVisibility(View.VISIBLE);
                sbOpacity.setProgress(Math.round(sbOpacity.getMax() * textPackage.typefaceInfo.getShadowOpacity()));
                break;

            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_editor;
    }

    /**
     * Ready once the panel view has been bound.
     */
    @Override
    public boolean checkReady(@Nullable ActionRunner runner) {
        return editorPanel != null;
    }

    @Override
    public boolean dispatchEvent(@NonNull MotionEvent ev) {
        final MotionState state = motionDetector.processEvent(ev);

        // Gestures are handled only for touches inside the editor panel that lie left of the
        // pickers column, right of a 50dp left strip and above the seek bar frame. A finished
        // gesture there while editing is locked unchecks the bottom tabs and hides both bar rows.
        if (ViewUtils.isPointInAnyView(ev.getX(), ev.getY(), editorPanel)
                && ev.getX() < flPickers.getX()
                && ev.getX() > ViewUtils.dpToPx(getAppContext(), 50)
                && ev.getY() < flSeekBar.getY()) {
            gestureHandler.handleTouch(ev, true, true, true, true);

            if (state == MotionState.FINISH && editorPanel.isEditingLocked()) {
                cgBottom.clearCheck();
                llShadow.setVisibility(View.GONE);
                llStroke.setVisibility(View.GONE);
            }
        }

        motionDetector.reset();
        // Every event still goes on to the base dispatch, whether or not the gesture handler saw
        // it.
        return super.dispatchEvent(ev);
    }

    @Override
    public void onFontStyleChanged(String fontIdNo, String fontName, String storagePath, int color) {

        // Calls made before the views are bound are dropped.
        if (!checkReady(null)) {
            return;
        }

        // A font name means a font choice and is applied to the panel. Without one, a nonzero
        // color goes to the checked lines if there are any, else to the stroke when the stroke tab
        // is checked; a color of 0 changes nothing.
        if (fontName != null) {
            editorPanel.setTypefaceInfo(fontIdNo, fontName, storagePath);

            postEvent("edit_ApplyFont", "编辑字体", null);

        } else if (color != 0) {
            if (editorPanel.hasCheckedLine()) {
                editorPanel.setCheckTextColor(color);
            } else if (ctvStroke.isChecked()) {
                editorPanel.setStroke(textPackage.typefaceInfo.strokeWidth, color, false);
            }
        }
    }

    /**
     * Click listener for the panel gesture handler: a click while lines are checked clears the
     * selection and is reported as handled; otherwise it returns false.
     */
    public class TouchInterceptor extends GestureListener {

        @Override
        public boolean onClick(MotionEvent ev, boolean onUp, boolean onTab) {
            boolean intercepted = editorPanel != null && editorPanel.hasCheckedLine();
            if (intercepted) {
                editorPanel.clearSelection();
            }
            return intercepted;
        }
    }
}
