/*
 * Shows one background category in a recycler list for the text-background picker. onSetupView
 * reads the category id, preview callback and result callback from the fragment arguments. The id
 * picks colour mode (a colour adapter) or image mode (an image adapter filled from the network),
 * and then the first load runs. In image mode the loading flag stops overlapping requests. Loads
 * run again when the page becomes visible with an empty adapter. bgInfo, taken from the parent
 * fragment only when no style is checked, decides which item starts selected.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.util.List;

import com.evvimex.zishuo.http.BackgroundHttpClient;
import unnamed.HostedBindingAdapter;
import com.selnelio.tools.http.client.ClientError;

public class FragPreviewBgList extends LocalFragmentBase {
    public RecyclerViewWrapper rvBg;

    /**
     * Stays null when the parent fragment already shows a checked style, and in that case no
     * initial selection is made.
     */
    public TextBgInfo bgInfo;

    public HostedBindingAdapter adapter;
    /**
     * Set in onSetupView and never changed afterwards; it also decides which adapter class the
     * casts below expect.
     */
    public boolean colorMode;
    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    public boolean loading;

    /*
    获取背景列表
     */
    public final void loadBackgrounds() {
        // Colour mode makes no request and only marks the colour stored in bgInfo, presumably
        // because its items are already in the adapter.
        if (colorMode) {
            /*
            设置初始选中颜色
             */
            if (null != bgInfo) {
                AdapterPreviewBgColor colorAdapter = ((AdapterPreviewBgColor) adapter);
                int selected = bgInfo.bgColor;
                // The loop does not stop at a match, so with duplicate colours the last matching
                // index is the one left in checkedPosition and scrolled to.
                for (int i = 0; i < colorAdapter.getItemCount(); i++) {
                    int item = (int) colorAdapter.getItem(i);
                    if (selected == item) {
                        colorAdapter.selectItem(i);
                        colorAdapter.checkedPosition = i;
                        rvBg.scrollToPosition(i);
                    }
                }
            }
        } else {
            // A second call during a running request returns here, so the same page is not
            // appended twice.
            if (loading) {
                return;
            }

            loading = true;

            // Requests page 1 with a size of 999 for the category id from the arguments, so the
            // whole category comes back in one page.
            new BackgroundHttpClient(this).getBackgroundByCategoryId(1, 999, (String) getArgument("id"), new HttpClientBase.ArrayCallback<MBackground>() {
                @Override
                public void onSuccess(@NonNull List<MBackground> list, @Nullable String desc) {
                    // Items are appended, so calling this again after a successful load adds them
                    // a second time.
                    adapter.addItems(list);

                    /*
                    设置默认选择状态
                     */
                    if (null != bgInfo && !TextUtils.isEmpty(bgInfo.id)) {
                        // Indices in list match adapter positions only while the adapter was empty
                        // before addItems.
                        for (int i = 0; i < list.size(); i++) {
                            String id = list.get(i).getId();
                            if (id.equals(bgInfo.id)) {
                                ((AdapterPreviewBg) adapter).selectItem(i);
                            }
                        }
                    }

                    // The flag is cleared only after the items are added and the selection is
                    // made, so an overlapping call is blocked until then.
                    loading = false;
                }

                @Override
                public boolean onError(@NonNull ClientError error) {
                    // Clearing the flag on failure lets onVisibilityChanged retry once the adapter
                    // is still empty.
                    loading = false;
                    return false;
                }
            });
        }
    }

    /*
    选中底色
     */
    public int selectBgColor(int colorId) {
        // Outside colour mode no colour list exists, so black is returned as the colour.
        if (!colorMode) {
            return Color.BLACK;
        }

        AdapterPreviewBgColor colorAdapter = ((AdapterPreviewBgColor) adapter);
        // Example: with items red, green and blue and colorId yellow, nothing matches, so at i = 2
        // (the last index) item 0 is selected and red is returned.
        for (int i = 0; i < colorAdapter.getItemCount(); i++) {
            int item = (int) colorAdapter.getItem(i);
            if (colorId == item) {
                colorAdapter.selectItem(i);
                colorAdapter.checkedPosition = i;
                rvBg.scrollToPosition(i);
                return colorId;
            } else if (i == colorAdapter.getItemCount() - 1) {
                /* 如果没有匹配的
                        则选择默认的
                         */
                colorAdapter.selectItem(0);
                // On a miss, the scroll position is not changed, unlike on a match.
                colorAdapter.checkedPosition = 0;
            }
        }

        // Reached only when no item matched, so the caller gets the colour that was just selected
        // by default.
        return (int) colorAdapter.getItem(0);
    }

    public void refreshAdapter() {
        // The adapter is created in onSetupView, so a call made before that does nothing.
        if (null == adapter) {
            return;
        }

        if (colorMode) {
            ((AdapterPreviewBgColor) adapter).clearSelection();
        } else {
            ((AdapterPreviewBg) adapter).clearSelection();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_bg_list;
    }

    @Override
    public void onLoginStateChanged(boolean authorized, boolean init) {
        super.onLoginStateChanged(authorized, init);
        // Rebinds every item so that the rows can reflect the new login state.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);

        String id = (String) getArgument("id");

        IPreviewCallBack previewCallBack = (IPreviewCallBack) getArgument("entity");

        ValueCallback resultCallback = (ValueCallback) getArgument("position");

        // Colour mode is chosen only when the argument equals CATEGORY_ID_COLOR exactly; any other
        // id, null included, gives image mode.
        colorMode = FragPreviewBackground.CATEGORY_ID_COLOR.equals(id);

        adapter = colorMode ?
                new AdapterPreviewBgColor(this, previewCallBack, resultCallback)
                : new AdapterPreviewBg(this, previewCallBack, resultCallback);

        rvBg.setAdapter(adapter);

        /*
        未选中样式时沿用当前文字底色
         */
        FragPreviewBackground backgroundFrag = (FragPreviewBackground) getParentFragment();
        // bgInfo must be set before loadBackgrounds below, because both branches of that method
        // read it for the initial selection.
        if (null != backgroundFrag
                && !backgroundFrag.ivCheckedStyle.isShown()) {
            bgInfo = backgroundFrag.mTextPackage.bgInfo;
        }

        loadBackgrounds();
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean fromUser) {
        super.onVisibilityChanged(visible, fromUser);
        if (visible) {
            // Reloading only when the adapter is empty retries after a failed or empty load, and
            // avoids refetching a list that is already shown.
            if (adapter.isEmpty()) {
                loadBackgrounds();
            }
        }
    }
}
