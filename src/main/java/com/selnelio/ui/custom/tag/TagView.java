/*
 * A TextView that sets the same rounded-corner background resource in each constructor. The call
 * comes after super, so it replaces any background given in XML attributes.
 */
package com.selnelio.ui.custom.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnelio.ui.R;

public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.ui_tag_corner);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.ui_tag_corner);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.ui_tag_corner);
    }

}
