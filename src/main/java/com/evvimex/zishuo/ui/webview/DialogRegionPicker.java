/*
 * Dialog that picks province, city and district on three wheels and reports the choice to a
 * JsDelegate as regionHelper's string form. onLayoutAttached builds regionHelper after binding the
 * wheels. yes shows that string as a message, passes the same string to pickRegionCallback, then
 * dismisses; no only dismisses.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.base.LocalDialogBase;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.picker.region.RegionPicker;

public class DialogRegionPicker extends LocalDialogBase {
    public RegionPicker regionHelper;
    public JsDelegate listener;

    public WheelTextView province;
    public WheelTextView city;
    public WheelTextView district;

    public DialogRegionPicker(@NonNull ViewComponent page, @NonNull JsDelegate listener) {
        super(page);
        this.listener = listener;
        setLayoutResWithAnim(R.layout.dialog_region_picker, true);
        setOptions(false, true, false, 0.7f, 0);
    }

    @Override
    public void onLayoutAttached(View layout) {
        // Views must be bound first, or initView would get null wheels.
        ButterKnife.bind(this, layout);
        regionHelper = new RegionPicker(getContext());
        regionHelper.initView(province, city, district);
    }

    public void no() {
        cancelIfAllowed();
    }

    /**
     * yes depends on onLayoutAttached having run, since regionHelper is null until then.
     */
    public void yes() {
        showMessage(regionHelper.toString());
        listener.pickRegionCallback(regionHelper.toString());
        cancelIfAllowed();
    }

}
