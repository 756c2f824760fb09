/*
 * Bottom-sliding dialog that lets the user pick a date on three wheels and passes it to a
 * JsDelegate. onLayoutAttached must run before yes, because it binds the wheels and builds
 * pickerHelper. yes reports pickerHelper.getDate() and then dismisses; no only dismisses.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.base.LocalDialogBase;

import com.selnelio.ui.custom.picker.date.DatePicker;
import com.selnelio.ui.base.ViewComponent;

public class DialogDatePicker extends LocalDialogBase {
    public DatePicker pickerHelper;
    public JsDelegate callback;

    public WheelTextView year;
    public WheelTextView month;
    public WheelTextView day;

    public DialogDatePicker(@NonNull ViewComponent page, @NonNull JsDelegate callback) {
        super(page);
        this.callback = callback;
        setLayoutResWithAnim(R.layout.dialog_date_picker, true);
        setOptions(false, true, false, 0.6f, R.style.DialogSlideBottom);
    }

    @Override
    public void onLayoutAttached(View layout) {
        // ButterKnife.bind creates DialogDatePicker_ViewBinding, which fills year, month and day
        // and wires the ok and cancel buttons; initView below needs those wheels already set.
        ButterKnife.bind(this, layout);
        pickerHelper = new DatePicker(getContext());
        pickerHelper.initView(year, month, day);
    }

    public void no() {
        cancelIfAllowed();
    }

    public void yes() {
        callback.pickDateCallback(pickerHelper.getDate());
        cancelIfAllowed();
    }

}
