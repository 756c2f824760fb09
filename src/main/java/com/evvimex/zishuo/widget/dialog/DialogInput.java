/*
 * Bottom text-entry dialog that shows initialText, can limit the length with a
 * remaining-characters counter, and reports changed text to a callback. A maxLength of
 * Integer.MAX_VALUE means no limit: the counter is hidden and submit is made clickable at once.
 * submit calls the callback only when the text differs from initialText, then calls
 * cancelIfAllowed.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.base.LocalDialogBase;

import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import com.selnelio.tools.text.TextMonitor;
import unnamed.ViewUtils;

public class DialogInput extends LocalDialogBase {

    public EditText editInput;
    public TextView tvCount;
    public TextView tvSubmit;

    public String initialText;
    public int maxLength;

    public ValueCallback<String> callback;

    public DialogInput(@NonNull ViewComponent host, int height, int maxLength, @NonNull String initialText, @NonNull ValueCallback<String> callback) {
        super(host);
        this.maxLength = maxLength;
        this.initialText = initialText;
        this.callback = callback;
        this.setFullScreen(true);
        // A height of zero or less falls back to 163 dp.
        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewUtils.dpToPx(getContext(), 163.0F));
        this.setLayoutStyle(R.layout.dialog_input);
        this.setOptions(true, true, true, 0.5F, R.style.DialogSlideBottom);
    }

    @Override
    public void onShown() {
        super.onShown();
        editInput.setText(initialText);
        if (maxLength == Integer.MAX_VALUE) {
            tvCount.setVisibility(View.GONE);
        } else {
            // The remaining count is clamped at 0, e.g. maxLength 20 with a 25-character initial
            // text shows 0 rather than -5.
            tvCount.setText(String.valueOf(Math.max(0, maxLength - initialText.length())));
            // Only the colour is set here; clickability is changed by the text monitor callback
            // registered in onLayoutAttached.
            tvSubmit.setBackgroundResource(initialText.length() > 0 ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_gray_4);
        }
        editInput.setCursorVisible(true);
        editInput.setFocusable(true);
        editInput.setFocusableInTouchMode(true);
        editInput.requestFocus();
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);
        if (maxLength != Integer.MAX_VALUE) {
            TextHelper.bindLimitedInput(editInput, tvCount, maxLength, new TextMonitor.TextLimitCallback() {
                @Override
                public void onTextChanged(int length) {
                    // Clickability and colour change only when the text crosses between empty and
                    // non-empty, so further edits on the same side leave the button as it is.
                    if (length <= 0 && tvSubmit.isClickable()) {
                        tvSubmit.setClickable(false);
                        tvSubmit.setBackgroundResource(R.drawable.shape_solid_round_gray_4);
                    } else if (length > 0 && !tvSubmit.isClickable()) {
                        tvSubmit.setClickable(true);
                        tvSubmit.setBackgroundResource(R.drawable.shape_solid_round_red_4);
                    }
                }
            });
        } else {
            tvSubmit.setClickable(true);
            tvSubmit.setBackgroundResource(R.drawable.shape_solid_round_red_4);
        }
    }

    public void submit() {
        String result = editInput.getText().toString();
        // Unchanged text, including resubmitting the initial value, skips the callback but still
        // reaches cancelIfAllowed.
        if (!result.equals(initialText)) {
            callback.onComplete(result);
        }
        cancelIfAllowed();
    }
}
