/*
 * Year-only picker dialog: it binds three wheels, hides month and day, and hands all three to
 * DatePicker. Its no and yes methods, run through the click listeners, both call cancelIfAllowed,
 * and yes then runs onConfirm when one is set.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.wheel.WheelTextView;

import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.picker.date.DatePicker;

public class DialogDatePicker extends BaseDialog {

    public WheelTextView year;
    public WheelTextView month;
    public WheelTextView day;

    /**
     * A field initialiser runs after super(host) returns, so getContext is called only once the
     * base dialog is constructed.
     */
    public DatePicker pickerHelper = new DatePicker(getContext());
    public Runnable onConfirm;

    public DialogDatePicker(@NonNull ViewComponent host) {
        super(host);
        this.setOptions(false, true, false, 0.6F, R.style.DialogSlideBottom);
        this.setLayoutResWithAnim(R.layout.dialog_date_picker, true);
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);
        month.setVisibility(View.GONE);
        day.setVisibility(View.GONE);
        pickerHelper.initView(year, month, day);
    }

    public void no(){
        cancelIfAllowed();
    }

    public void yes(){
        cancelIfAllowed();
        // onConfirm runs whether or not cancelIfAllowed actually closed the dialog.
        if(onConfirm != null){
            onConfirm.run();
        }
    }
}
