/*
 * Lets the user pick a text layout style from three tabs (rotate, horizontal, vertical), each with
 * its own list and AdapterPreviewStyle. newInstance stores the live TextPackage, a snapshot of it
 * and the callback. onSetupView creates the adapters, fetches style groups over HTTP, sorts them
 * into the three lists and preselects the style whose id matches the package's styleId. A
 * selection arrives in onComplete, which clears the other two lists, records mCurrStyle and
 * forwards the style to the callback. On exit, isModifyStyle compares the chosen style, or the
 * snapshot, with the live package. The view fields are assigned by FragPreviewStyle_ViewBinding,
 * and onSetupView uses the recycler views, so binding must happen first.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MPolyStyle;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextEditableLine;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextStyleInfo;

import java.util.ArrayList;
import java.util.List;

import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;
import unnamed.CommonUtils;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.http.PreviewHttpClient;

/**
 * 预览里面选择模板的Fragment
 */
public class FragPreviewStyle extends LocalFragmentBase implements ValueCallback<MStyle> {

    /**
     * Title tabs; the binding class makes each one clickable, and a click ends in showStyleTab.
     */
    public TextView tvRotateStyle;

    public TextView tvHorizontalStyle;

    public TextView tvVerticalStyle;

    /**
     * Underline that refreshUi moves under the selected title by rewriting its start and end
     * constraints.
     */
    public View vUnderline;

    /**
     * One list per style group; refreshUi shows exactly one and hides the other two.
     */
    public RecyclerViewWrapper rvRotateStyle;

    public RecyclerViewWrapper rvHorizontalStyle;

    public RecyclerViewWrapper rvVerticalStyle;

    //正在使用的模板
    public TextPackage mTextPackage;

    //创建fragment时的配置样式，用于比较
    public TextPackage mCloneTextPackage;

    //选择模式的回调
    public IPreviewCallBack mCallBack;

    //旋转视频风格适配器
    public AdapterPreviewStyle mRotateStyleAdapter;

    //横向风格适配器
    public AdapterPreviewStyle mHorizontalStyleAdapter;

    //竖直风格适配器
    public AdapterPreviewStyle mVerticalStyleAdapter;

    /**
     * While true, isModifyStyle compares against the creation snapshot instead of the parsed style
     * and skips the text size check.
     */
    public boolean isFirstSwitch = true;

    /**
     * Set only in onComplete; while it is null, isModifyStyle returns false.
     */
    public MStyle mCurrStyle;


    /**
     * @param textPackage 使用中的样式
     */
    public static FragPreviewStyle newInstance(@NonNull TextPackage textPackage, @NonNull IPreviewCallBack callBack) {
        FragPreviewStyle fragment = new FragPreviewStyle();
        fragment.mTextPackage = textPackage;
        // Kept as the baseline that isModifyStyle compares against while isFirstSwitch is true.
        fragment.mCloneTextPackage = CommonUtils.deepCopySerializable(textPackage);
        fragment.mCallBack = callBack;
        return fragment;
    }

    /**
     * 切换风格
     * @param type 1 旋转风格 2 横向风格 3  竖直风格
     */
    private void refreshUi(int type){
        // The layout params are edited in place and set back at the end so the new constraints
        // take effect; a type other than 1, 2 or 3 changes nothing.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)vUnderline.getLayoutParams();
        switch (type){
            case 1:
                rvRotateStyle.setVisibility(View.VISIBLE);
                rvHorizontalStyle.setVisibility(View.GONE);
                rvVerticalStyle.setVisibility(View.GONE);
                lp.startToStart = R.id.tv_rotate_style;
                lp.endToEnd = R.id.tv_rotate_style;
                // The selected title gets 0xffd0d0d3 and the other two get 0xff8a8b91; every case
                // uses the same pair.
                tvRotateStyle.setTextColor(0xffd0d0d3);
                tvHorizontalStyle.setTextColor(0xff8a8b91);
                tvVerticalStyle.setTextColor(0xff8a8b91);
                break;
            case 2:
                rvRotateStyle.setVisibility(View.GONE);
                rvHorizontalStyle.setVisibility(View.VISIBLE);
                rvVerticalStyle.setVisibility(View.GONE);
                lp.startToStart = R.id.tv_horizontal_style;
                lp.endToEnd = R.id.tv_horizontal_style;
                tvRotateStyle.setTextColor(0xff8a8b91);
                tvHorizontalStyle.setTextColor(0xffd0d0d3);
                tvVerticalStyle.setTextColor(0xff8a8b91);
                break;
            case 3:
                rvRotateStyle.setVisibility(View.GONE);
                rvHorizontalStyle.setVisibility(View.GONE);
                rvVerticalStyle.setVisibility(View.VISIBLE);
                lp.startToStart = R.id.tv_vertical_style;
                lp.endToEnd = R.id.tv_vertical_style;
                tvRotateStyle.setTextColor(0xff8a8b91);
                tvHorizontalStyle.setTextColor(0xff8a8b91);
                tvVerticalStyle.setTextColor(0xffd0d0d3);
                break;
        }
        vUnderline.setLayoutParams(lp);
    }

    /**
     * 设置默认的模板
     */
    private void setInitStyle(List<MStyle> styles){
        // Scans for the style whose id equals the package's styleId. A match opens that style's
        // tab, checks it and stops. If the last element is reached without a match, the tab comes
        // from the package's own isRotateVideo and isHorizontalVideo flags, and that list's first
        // item is checked. Example: with three styles and no match, the fallback runs at k == 2;
        // with a match at k == 1, the break skips it. An empty list changes nothing.
        int size = styles.size();
        for (int k = 0; k < size; k ++ ){
            MStyle mStyle = styles.get(k);
            //匹配id,切换到指定样式
            if (mStyle.id.equals(mTextPackage.styleInfo.styleId)){
                if (mStyle.isRotateVideo()){
                    refreshUi(1);
                    mRotateStyleAdapter.check(mStyle);
                }else if (mStyle.isHorizontalVideo()){
                    refreshUi(2);
                    mHorizontalStyleAdapter.check(mStyle);
                }else {
                    refreshUi(3);
                    mVerticalStyleAdapter.check(mStyle);
                }
                break;
            }else if (k == size - 1){
                //没匹配到id,默认第一个
                TextStyleInfo textStyleInfo = mTextPackage.styleInfo;
                if (textStyleInfo.isRotateVideo){
                    refreshUi(1);
                    mRotateStyleAdapter.check(0);
                }else if (textStyleInfo.isHorizontalVideo){
                    refreshUi(2);
                    mHorizontalStyleAdapter.check(0);
                }else {
                    refreshUi(3);
                    mVerticalStyleAdapter.check(0);
                }
            }
        }
    }

    /**
     * 退出, 判断排版样式是否改变
     */
    public boolean isModifyStyle(){
        // No style has been reported yet, so nothing counts as changed.
        if (mCurrStyle == null){
            return false;
        }

        // Builds the package the chosen style would produce, then compares it field by field with
        // the live package; the first difference returns true.
        TextPackage cur = new TextPackage();
        PreviewHelper.parseStyleData(mCurrStyle, cur);
        // On the first switch the creation snapshot replaces the parsed style, so the check finds
        // edits made since the fragment was created.
        if (isFirstSwitch){
            cur = mCloneTextPackage;
        }

        // Text size is compared only when isFirstSwitch is false; the typeface and the bgm name
        // and path in cur must be non-null for equals.
        if (!cur.typefaceInfo.typeface.equals(mTextPackage.typefaceInfo.typeface)
                || (!isFirstSwitch && cur.typefaceInfo.textSize != mTextPackage.typefaceInfo.textSize)
                || cur.typefaceInfo.shadowOpacity != mTextPackage.typefaceInfo.shadowOpacity
                || cur.typefaceInfo.strokeWidth != mTextPackage.typefaceInfo.strokeWidth
                || cur.typefaceInfo.strokeColor != mTextPackage.typefaceInfo.strokeColor
                ){
            return true;
        }

        //判断字体颜色，考虑到轮流着色
        int textColorCount = cur.typefaceInfo.textColors.length;
        int index = 0;
        for (TextEditableLine line : mTextPackage.getLines()){
            if (!line.isEmpty()){
                if (line.getTextColor() != cur.typefaceInfo.textColors[index % textColorCount]){
                    return true;
                }
                index ++;
            }

        }

        //音乐
        if (cur.audioInfo.bgmVolume != mTextPackage.audioInfo.bgmVolume
                || !cur.audioInfo.bgmName.equals(mTextPackage.audioInfo.bgmName)
                || !cur.audioInfo.bgmPath.equals(mTextPackage.audioInfo.bgmPath)){
            return true;
        }

        //背景
        if (cur.bgInfo.bgType != mTextPackage.bgInfo.bgType){
            return true;
        }else {
            switch (cur.bgInfo.bgType){
                case TextBgInfo.TYPE_BG_SERVER_IMG:
                    if (!cur.bgInfo.id.equals(mTextPackage.bgInfo.id)
                            || !cur.bgInfo.serverBgPath.equals(mTextPackage.bgInfo.serverBgPath)){
                        return true;
                    }
                    break;
                case TextBgInfo.TYPE_BG_COLOR:
                    if (cur.bgInfo.bgColor != mTextPackage.bgInfo.bgColor){
                        return true;
                    }
                    break;
                default:
                    return true;
            }
            if (cur.bgInfo.alpha != mTextPackage.bgInfo.alpha){
                return true;
            }
        }
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_style;
    }

    @Override
    public void onLoginStateChanged(boolean loginStatus, boolean fromLocalReading) {
        super.onLoginStateChanged(loginStatus, fromLocalReading);
        // After a login change, all three lists are redrawn through postVisible.
        postVisible(() -> {
            mRotateStyleAdapter.notifyDataSetChanged();
            mHorizontalStyleAdapter.notifyDataSetChanged();
            mVerticalStyleAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        // Each adapter gets its group number (the same 1, 2, 3 as refreshUi) and this fragment for
        // both other arguments; as a ValueCallback<MStyle>, it receives selections in onComplete.
        mRotateStyleAdapter = new AdapterPreviewStyle(1,this, this);
        rvRotateStyle.setAdapter(mRotateStyleAdapter);

        mHorizontalStyleAdapter = new AdapterPreviewStyle(2,this, this);
        rvHorizontalStyle.setAdapter(mHorizontalStyleAdapter);

        mVerticalStyleAdapter = new AdapterPreviewStyle(3,this, this);
        rvVerticalStyle.setAdapter(mVerticalStyleAdapter);

        // The fetch starts only after the adapters exist, because its success handler fills them
        // and setInitStyle checks items in them.
        new PreviewHttpClient(this).getPolyStyle(new HttpClientBase.ArrayCallback<MPolyStyle>() {

            @Override
            public void onSuccess(@NonNull List<MPolyStyle> topics, @Nullable String hint) {
                List<MStyle> currStyles = new ArrayList<>();
                for (MPolyStyle topic : topics){
                    // Groups typed straight_horizontal or straight_vertical go to their own lists;
                    // every other type, including null, goes to the rotate list. All styles are
                    // also collected in order for setInitStyle.
                    if ("straight_horizontal".equals(topic.type)){
                        mHorizontalStyleAdapter.addItems(topic.data);
                    }else if ("straight_vertical".equals(topic.type)){
                        mVerticalStyleAdapter.addItems(topic.data);
                    }else {//默认旋转风格
                        mRotateStyleAdapter.addItems(topic.data);
                    }
                    currStyles.addAll(topic.data);
                }
                setInitStyle(currStyles);
            }

            @Override
            public boolean onError(ClientError error) {
                // 自动选择其中一个
                mRotateStyleAdapter.check(0);
                // If the fetch fails, the rotate tab is shown and its first item is checked.
                refreshUi(1);
                return false;
            }
        });
    }

    public void rebind(@NonNull TextPackage textPackage){
        // Replaces the live package used by setInitStyle and isModifyStyle; the creation snapshot
        // stays as it was.
        this.mTextPackage = textPackage;
    }

    public void showStyleTab(View view){
        // Picks the tab from the clicked view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_rotate_style:
                refreshUi(1);
                break;
            case R.id.tv_horizontal_style:
                refreshUi(2);
                break;
            case R.id.tv_vertical_style:
                refreshUi(3);
                break;
        }
    }

    @Override
    public void onComplete(MStyle data) {
        // Keeps a single selection across the three lists: the chosen style's group keeps it and
        // the other two are cleared. The null checks cover calls that arrive before onSetupView
        // has created the adapters.
        if (data.isRotateVideo()){
            if (mHorizontalStyleAdapter != null) {
                mHorizontalStyleAdapter.clearSelection();
            }
            if (mVerticalStyleAdapter != null) {
                mVerticalStyleAdapter.clearSelection();
            }
        }else if (data.isHorizontalVideo()){
            if (mRotateStyleAdapter != null) {
                mRotateStyleAdapter.clearSelection();
            }
            if (mVerticalStyleAdapter != null) {
                mVerticalStyleAdapter.clearSelection();
            }
        }else {
            if (mRotateStyleAdapter != null) {
                mRotateStyleAdapter.clearSelection();
            }
            if (mHorizontalStyleAdapter != null) {
                mHorizontalStyleAdapter.clearSelection();
            }
        }
        mCurrStyle = data;
        // mCurrStyle is updated at once, while the callback is invoked through postVisible.
        postVisible(() -> mCallBack.onStyleChanged(data));
    }
}
