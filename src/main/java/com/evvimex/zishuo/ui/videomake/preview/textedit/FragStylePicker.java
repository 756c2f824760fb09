/*
 * Slide-in side panel that holds either the color list or the font list in llPickers, one at a
 * time, and reports picks through ColorPickListener. Showing a picker first slides out and empties
 * the panel, then adds the chosen list and slides it in; the current value is selected only once
 * the animation finishes. Dismissing slides the whole view out to the right and hides it. Both
 * directions share one animator field, and each new slide cancels the one before it. Fonts are
 * loaded over HTTP into the font adapter at setup.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MFont;

import java.util.List;

import unnamed.ActionRunner;
import com.evvimex.zishuo.http.FontsHttpClient;
import unnamed.HostedBindingAdapter;
import unnamed.PickerShowListener;
import unnamed.ViewUtils;

/****
 * @function 字体、颜色等样式配置面板
 ****/

public class FragStylePicker extends LocalFragmentBase {

    /**
     * Color picks made in this panel pass null for the font id, name and path.
     */
    public interface ColorPickListener {
        void onFontStyleChanged(String fontIdNo, String fontName, String storagePath, @ColorInt int color);
    }

    public LinearLayout llPickers;
    public DragRefreshRecyclerView rvFonts;
    public RecyclerViewWrapper rvColors;
    public TextView tvImportTexture;

    public FontAdapter fontAdapter;
    public ColorAdapter colorAdapter;
    public ValueAnimator animator;

    /**
     * Must be set before onSetupView, because it is handed to FontAdapter there and also receives
     * color picks.
     */
    public ColorPickListener colorPickListener;

    public void dismissPicker(Runnable onHidden) {
        dismissPickerWithAnimation(onHidden);
    }

    public void showColorPicker(@ColorInt int colorNow, Runnable onColorUpdate, boolean transparent) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rvColors.getLayoutParams();
        // Transparent mode drops the 40dp bottom margin to 0 and makes the colors selectable.
        lp.bottomMargin = ViewUtils.dpToPx(getTheActivity(), transparent ? 0.0F : 40.0F);
        rvColors.requestLayout();

        colorAdapter.selectable = transparent;
        // If the color list is not showing yet, the open picker slides out first, then the list is
        // added and slid in, and the selection waits until it is in place. Otherwise the selection
        // updates at once with no animation.
        if (!rvColors.isShown()) {
            dismissPickerWithAnimation(() -> {
                llPickers.addView(rvColors);
                animateIn(() -> {
                    colorAdapter.selectColor(colorNow);
                    scrollToSelected(rvColors);
                    onColorUpdate.run();
                    colorAdapter.notifyDataSetChanged();
                });
            });
        } else {
            colorAdapter.selectColor(colorNow);
            colorAdapter.notifyDataSetChanged();
            scrollToSelected(rvColors);
            onColorUpdate.run();
        }
    }

    public void showFontPicker(String fontName, Runnable onFontUpdate) {
        dismissPickerWithAnimation(() -> {
            // These callbacks run after animations, so the views may already be unbound and null
            // by then.
            if (rvFonts == null || rvFonts.getOriginView() == null) {
                return;
            }

            llPickers.addView(rvFonts);
            animateIn(() -> {
                if (rvFonts == null || rvFonts.getOriginView() == null) {
                    return;
                }

                fontAdapter.selectFontByName(fontName);
                scrollToSelected(rvFonts.getOriginView());

                onFontUpdate.run();
            });
        });
    }

    @Override
    public boolean checkVip(ActionRunner actionRunner) {
        // Returns the base result unchanged; when it is false, an event is posted naming the list
        // in child 0 of llPickers.
        boolean intercepted = super.checkVip(actionRunner);
        if (!intercepted && llPickers.getChildCount() > 0) {
            int layoutId = llPickers.getChildAt(0).getId();
            if (layoutId == R.id.rv_colors) {
                postEvent("preview_ApplyWordColor_openVIP", "在视频预览_文本页面，点击任意文字颜色，进入开通VIP页面", null);
            } else if (layoutId == R.id.rv_fonts) {
                postEvent("preview_ApplyFont_openVIP", "在视频预览_文本页面，点击任意字体，进入开通VIP页面", null);
            }
        }
        return intercepted;
    }

    public final void scrollToSelected(RecyclerViewWrapper recyclerView) {
        HostedBindingAdapter adapter = (HostedBindingAdapter) recyclerView.getDataAdapter();
        if (adapter == null) {
            return;
        }

        // Scrolls to one past the first checked position, so a checked position 4 scrolls to 5;
        // with nothing checked it stays put.
        if (adapter.getCheckCount() > 0) {
            recyclerView.smoothScrollToPosition((Integer) adapter.getCheckPositions().get(0) + 1);
        }
    }

    public final void dismissPickerWithAnimation(Runnable onHidden) {
        if (animator != null) {
            // Cancelling still delivers onAnimationEnd to the old listener, so an interrupted
            // dismiss still empties the panel and runs its own callback.
            animator.cancel();
        }
        // Every dismiss clears the color check, which is why the show paths select the color again
        // afterwards.
        colorAdapter.clearCheck();

        // Slides only when the view is shown and holds a list. Otherwise it hides at once, but
        // only when onHidden is given; with a null callback nothing changes.
        if (getView().isShown() && llPickers.getChildCount() > 0) {
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", 0, getView().getMeasuredWidth());
            animator = ObjectAnimator.ofPropertyValuesHolder(getView(), x);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    llPickers.removeAllViews();
                    tvImportTexture.setVisibility(View.GONE);
                    getView().setVisibility(View.GONE);
                    if (onHidden != null) {
                        onHidden.run();
                    }
                }
            });
            animator.start();
        } else if (onHidden != null) {
            llPickers.removeAllViews();
            getView().setVisibility(View.GONE);
            tvImportTexture.setVisibility(View.GONE);
            onHidden.run();
        }
    }

    public final void animateIn(Runnable inReady) {
        if (animator != null) {
            animator.cancel();
        }

        // INVISIBLE keeps the view in layout so it gets measured, and posting waits for that
        // measure before its width is read as the start offset.
        getView().setVisibility(View.INVISIBLE);
        getView().post(() -> {
            // 滑动动画
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", getView().getMeasuredWidth(), 0f);
            animator = ObjectAnimator.ofPropertyValuesHolder(getView(), x);
            animator.addListener(new PickerShowListener(this, inReady));
            animator.start();
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_style_picker;
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Stops a slide still running when the fragment is destroyed.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstance) {
        super.onSetupView(rootView, savedInstance);
        llPickers.removeAllViews();
        // The panel starts hidden and empty until a show call adds a list.
        rootView.setVisibility(View.GONE);

        rvColors.setAdapter(colorAdapter = new ColorAdapter(this));
        rvFonts.setAdapter(fontAdapter = new FontAdapter(this, colorPickListener));

        colorAdapter.addOnItemCheckedChangeListener((color, pos, pick) -> {
            // Only checks with pick true reach the listener; unchecks are ignored.
            if (pick) {
                colorPickListener.onFontStyleChanged(null, null, null, color);
            }
        });

        new FontsHttpClient(this)
                .getIntroFonts(1, 999, new HttpClientBase.ArrayCallback<MFont>() {
                    @Override
                    public void onSuccess(@NonNull List<MFont> data,
                                          @Nullable String message) {
                        // Results are appended to the adapter, and no failure handling is
                        // overridden here.
                        fontAdapter.addItems(data);
                    }
                });
    }

}
