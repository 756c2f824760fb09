/*
 * Lists groups in a fragment that uses the same layout as FragSelectPhotoAssort. In onSetupView it
 * attaches a SelectPVAssortAdapter to the bound list and forwards item clicks to the optional
 * listener as the item's name and position. setAssortItems and isListEmpty use the adapter, so
 * they need onSetupView to have run first.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalFragmentBase;

import java.util.List;

public class FragSelectPhotoVideoAssort extends LocalFragmentBase {
    public OnAssortSelectListener listener;
    public RecyclerViewWrapper rvSelectPhotoAssort;
    public SelectPVAssortAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.frag_select_photo_assort;
    }

    @Override
    public void onSetupView(@NonNull View parent, @Nullable Bundle state) {
        super.onSetupView(parent, state);
        adapter = new SelectPVAssortAdapter(this);
        adapter.addOnItemClickListener((data, position) -> {
            if (listener != null) {
                // Clicks pass nowhere while listener is null.
                listener.onSelected(data.name, position);
            }
        });
        rvSelectPhotoAssort.setAdapter(adapter);
    }

    public void setAssortItems(List<AssortItem> data) {
        adapter.addItemsClear(data);
    }

    public boolean isListEmpty() {
        // A count of zero or less counts as empty.
        return adapter.getItemCount() <= 0;
    }

    public interface OnAssortSelectListener {
        void onSelected(String assortId, int position);
    }

    public static class AssortItem {
        public String name, imagePath; public int count;
    }
}
