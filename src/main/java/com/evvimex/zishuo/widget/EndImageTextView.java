/*
 * Text view that draws an image in place of the last character of its text, using an image read
 * from XML attributes or set through setImage. The attribute constructor reads the image resource,
 * size and left margin, then calls addImage. addImage wraps the current text in a SpannableString,
 * computes a top offset that centres the image against the text height, attaches an ImageSpan to
 * the final character and sets the text back.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnelio.tools.log.Logcat;
import com.evvimex.zishuo.R;

public class EndImageTextView extends AppCompatTextView {

    private static final Logcat LOGCAT = Logcat.obtain("EndImageTextView");
    private int imageWidth;
    private int imageHeight;
    private int img_margin_left;
    private int imageResourceId;

    /**
     * Without attributes no image is configured, so nothing is added until setImage is called.
     */
    public EndImageTextView(Context context) {
        super(context, null);
    }

    public EndImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EndImageTextView);
            imageResourceId = typedArray.getResourceId(R.styleable.EndImageTextView_img_src, 0);
            imageWidth = typedArray.getDimensionPixelOffset(R.styleable.EndImageTextView_img_width, 0);
            imageHeight = typedArray.getDimensionPixelOffset(R.styleable.EndImageTextView_img_height, 0);
            img_margin_left = typedArray.getDimensionPixelOffset(R.styleable.EndImageTextView_img_margin_left, 0);
            typedArray.recycle();
            //去除内边距
            setIncludeFontPadding(false);
            // Runs against the text already set from XML; an empty text adds no image.
            addImage();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    private void addImage() {
        if (imageResourceId == 0)
            return;
        SpannableString ss = new SpannableString(getText());
        int spanLength = ss.length();
        if (spanLength == 0)
            return;
        //最终位置的偏移量
        float distanceSize = (getTextSize() + getLineSpacingMultiplier());
        float margin_top;
        //图标居中显示，因此取图标高度和当前文本高度的差值的一半
        if (distanceSize > imageHeight) {
            // Half the absolute difference: for a text size of 42px, a multiplier of 1.0 and an
            // image height of 33px, distanceSize is 43 and margin_top is 5.
            margin_top = (distanceSize - imageHeight) / 2;
        } else {
            margin_top = (imageHeight - distanceSize) / 2;
        }
        LOGCAT.e("margin_top:" + ((int) margin_top) + ",img_margin_left:" + img_margin_left);
        Drawable image = ContextCompat.getDrawable(getContext(), imageResourceId);
        //设置图片区域大小
        if (null != image) {
            // The left edge starts at img_margin_left and the top at margin_top, so both offsets
            // move the image inside the span.
            image.setBounds(img_margin_left, ((int) margin_top), img_margin_left + imageWidth, ((int) margin_top) + imageHeight);
            //创建图片区域
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            //替换图片位置
            ss.setSpan(span, spanLength - 1, spanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(ss);
        }
    }

    /**
     * Stores the id and re-runs addImage on the current text; an id of 0 or an empty text leaves
     * the text unchanged.
     */
    public void setImage(int resourceId) {
        imageResourceId = resourceId;
        addImage();
    }
}
