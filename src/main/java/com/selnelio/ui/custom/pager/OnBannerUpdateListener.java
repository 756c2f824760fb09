/*
 * Callback receiving a banner, one of its item views and that item's position.
 */
package com.selnelio.ui.custom.pager;

import android.view.View;

public interface OnBannerUpdateListener<VIEW extends View> {

    void onItemUpdate(BannerView<VIEW> banner, VIEW itemView, int itemPos);
}
