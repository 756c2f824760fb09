/*
 * A RelativeLayout that builds an EditText and a clear button in code, placing the button at the
 * end and the text to its start. The button shows only while the text has focus and is not empty.
 * The layout is both the button's click listener and the text's focus listener, and a text watcher
 * applies the same visibility rule after every edit. Clicking the button empties the text, and the
 * watcher then hides the button.
 */
package com.selnelio.ui.custom.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnelio.ui.R;

/**
 * 自带清空文字功能的EditText
 */
public class ClearableEditText extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {

    public EditText editText;
    public ImageView clearButton;

    public ClearableEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable clearDrawable = null;
        int maxLength = 0;

        if (null != attrs) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
            clearDrawable = t.getDrawable(R.styleable.ClearableEditText_clearDrawable);
            // The maxEms attribute is read as a character limit; -1 when absent, and any value of
            // 0 or less adds no filter.
            maxLength = t.getInteger(R.styleable.ClearableEditText_maxEms, -1);
            t.recycle();
        }

        // The child is built from this layout's attributes, so android attributes written on the
        // layout in XML also reach the inner EditText.
        editText = new EditText(context, attrs);
        // The attributes may carry this layout's android:id; clearing it keeps the child from
        // sharing that id.
        editText.setId(NO_ID);

        clearButton = new ImageView(context, attrs);
        clearButton.setId(NO_ID);
        // A real id is needed because the START_OF rule below refers to it.
        clearButton.setId(R.id.iv_clear);
        clearButton.setScaleType(ImageView.ScaleType.CENTER);

        if (clearDrawable != null) {
            clearButton.setImageDrawable(clearDrawable);
        }

        if (maxLength > 0) {
            // setFilters replaces the EditText's filter list, including any length filter made
            // from android:maxLength in the shared attributes.
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }

        // The button spans the full height at the end; onMeasure later sets its width.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        addView(clearButton, params);

        // The text fills the width left at the start of the button.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(START_OF, clearButton.getId());
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText, params);

        // The button is hidden until the text has both focus and content.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(new ClearTextWatcher());
    }

    public class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A text change alone doesn't show the button while the field is unfocused.
            if (editText.hasFocus() && editText.getText().length() > 0)
                clearButton.setVisibility(VISIBLE);
            else
                clearButton.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setClearDrawable(@NonNull Drawable clearDrawable) {
        clearButton.setImageDrawable(clearDrawable);
    }

    public void setClearDrawable(@DrawableRes int clearDrawableResId) {
        clearButton.setImageResource(clearDrawableResId);
    }

    @Override
    public void onClick(View v) {
        // Emptying the text triggers afterTextChanged, which hides the button.
        editText.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The same rule as the watcher, so focus loss always hides the button.
        if (hasFocus && editText.getText().length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Makes the button square to the layout's height, with a third of it as padding. Height 90
        // gives width 90 and padding 30. The height is taken from the pass above, and the children
        // are measured again with the new width.
        final int size = getMeasuredHeight();
        clearButton.getLayoutParams().width = size;
        final int padding = size / 3;
        clearButton.setPadding(padding, padding, padding, padding);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
