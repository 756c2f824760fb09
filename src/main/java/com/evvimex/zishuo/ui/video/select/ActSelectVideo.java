/*
 * Lists the videos found on the device for picking, and shows an empty-state panel when there are
 * none. setupView creates the adapter and fills the list from the current mediaList. Every resume
 * starts a new scan, and updateList runs again only when the scan returns a list that differs from
 * the one held. Leaving by back sets a RESULT_CANCELED result.
 */
package com.evvimex.zishuo.ui.video.select;

import com.evvimex.zishuo.R;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.util.ArrayList;

import com.evvimex.zishuo.util.ZsUtils;
import unnamed.TransitionAnim;

/**
 * 选择视频源
 */
@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActSelectVideo extends LocalActivityBase {

    public AppTitleBar titleBar;
    public RecyclerViewWrapper rvVideos;
    public ConstraintLayout clEmptyView;

    public SelectVideoAdapter adapter;

    /**
     * Starts empty, so the first updateList in setupView shows the empty view until a scan returns
     * items.
     */
    public ArrayList<MediaFile> mediaList = new ArrayList<>();

    /**
     * When the list is empty, only visibility is switched and the adapter keeps whatever items it
     * already had.
     */
    public final void updateList() {
        if(mediaList.size() > 0) {
            rvVideos.setVisibility(View.VISIBLE);
            clEmptyView.setVisibility(View.GONE);
            adapter.addItemsClear(mediaList);
        } else {
            rvVideos.setVisibility(View.GONE);
            clEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        applyFlags(2, 512);
        setColors(new int[]{ContextCompat.getColor(this, R.color.color_main)});
    }

    /**
     * 本地Activity刚启动时UI初始化操作
     */
    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        adapter = new SelectVideoAdapter(this);
        rvVideos.setAdapter(adapter);

        // setCompoundDrawables draws a drawable at its own bounds, and those are empty by default.
        // So the icon is sized to a square as wide as the back text size; for example, text of 42
        // px gives a 42x42 icon.
        Drawable backDrawable = getDrawable(R.mipmap.ic_back_black);
        //这一步必须要做,否则不会显示.
        if(backDrawable != null) {
            int textSize = (int) titleBar.getBack().getTextSize();
            backDrawable.setBounds(0, 0, textSize, textSize );
            titleBar.getBack().setCompoundDrawables(backDrawable, null, null, null);
        }

        updateList();
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        // Scans videos with no lower or upper limit. The callback fires after the scan, and a null
        // or equal list changes nothing.
        ZsUtils.scanVideos(this, 0, Long.MAX_VALUE, (ValueCallback<ArrayList<MediaFile>>) list -> {
            if(list != null && !list.equals(mediaList)){
                mediaList = list;
                updateList();
            }
        });

    }

    @Override
    public boolean requestFinish(boolean byUser) {
        Intent intent = new Intent();
        // Leaving with back is a cancel. The entity is the first item's URI, or "" when no videos
        // were found.
        intent.putExtra("entity", mediaList.isEmpty() ? "" : mediaList.get(0).getUri());
        // The result is always RESULT_CANCELED here, even when an entity URI is attached.
        setResult(RESULT_CANCELED, intent);
        return super.requestFinish(byUser);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_select_video;
    }
}
