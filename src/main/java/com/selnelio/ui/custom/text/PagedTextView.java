/*
 * Cycles a list of sentences in one text view, fading the current one out and sliding or fading
 * the next one in. setSentences resets the index and animators and posts mNextSentence, which
 * starts an exit animator; when it ends, the entry animator starts and the next sentence is shown.
 * onDraw applies the running animator's alpha and translation and keeps invalidating; once neither
 * animator runs, it schedules mNextSentence again after the interval. A list of one sentence is
 * shown without animation and is not advanced.
 */
package com.selnelio.ui.custom.text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnelio.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PagedTextView extends AppCompatTextView {
    /**
     * Default animation length in ms; the default pause between sentences is ten times this.
     */
    private static final int DURATION = 300;

    /**
     * Chooses whether the entry slide moves along y using the view height or along x using the
     * width.
     */
    private int mPageOrientation = LinearLayout.VERTICAL;
    private int mDurationMs = DURATION;
    private int mIntervalMs = DURATION * 10;
    private boolean mLoopable = true;
    private int mRepeatMode = ValueAnimator.RESTART;
    private boolean mTransEnable = true;
    private boolean mFadeEnable = true;
    private ValueAnimator mEntryAnim, mExitAnim;

    private List<String> mSentences = new ArrayList<>();
    /**
     * -1 means no sentence has been shown since the last setSentences; mNextSentence then moves to
     * index 0.
     */
    private int mCurrentIndex = -1;

    public PagedTextView(Context context) {
        this(context, null);
    }

    public PagedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagedTextView);
        mDurationMs = typedArray.getInteger(R.styleable.PagedTextView_durationMs, mDurationMs);
        mIntervalMs = typedArray.getInteger(R.styleable.PagedTextView_intervalMs, mIntervalMs);
        mLoopable = typedArray.getBoolean(R.styleable.PagedTextView_loopable, mLoopable);
        mRepeatMode = typedArray.getInt(R.styleable.PagedTextView_repeatMode, mRepeatMode);
        mTransEnable = typedArray.getBoolean(R.styleable.PagedTextView_trans, mTransEnable);
        mFadeEnable = typedArray.getBoolean(R.styleable.PagedTextView_fade, mFadeEnable);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        if (!isInEditMode()) {
            if (null != mEntryAnim && null != mExitAnim) {
                if (mEntryAnim.isRunning() || mExitAnim.isRunning()) {
                    getPaint();
                    int alpha = 255;

                    if (mEntryAnim.isRunning()) {
                        // The entry offset falls from the full height or width to 0, so the text
                        // moves in from below or from the right.
                        Integer trans = (Integer) mEntryAnim.getAnimatedValue("trans");
                        alpha = (Integer) mEntryAnim.getAnimatedValue("alpha");

                        if (LinearLayout.VERTICAL == mPageOrientation) {
                            canvas.translate(0, trans);
                        } else {
                            canvas.translate(trans, 0);
                        }
                    } else if (mExitAnim.isRunning()) {
                        alpha = (Integer) mExitAnim.getAnimatedValue("alpha");
                    }

                    // The holders give alpha as 0..255, scaled here to the view's 0..1 range.
                    setAlpha(alpha * 1f / 255);
                    invalidate();
                } else {
                    setAlpha(1f);
                    // onDraw runs on every idle redraw, so the pending advance is replaced rather
                    // than added, and each such redraw restarts the interval.
                    removeCallbacks(mNextSentence);
                    postDelayed(mNextSentence, mIntervalMs);
                }
            } else {
                setAlpha(1f);
            }
        } else {
            setAlpha(1f);
        }

        super.onDraw(canvas);
        canvas.restore();
    }

    private final Runnable mNextSentence = () -> {
        if (null != mEntryAnim) {
            mEntryAnim.cancel();
        }

        if (null != mExitAnim) {
            mExitAnim.cancel();
        }

        if (mSentences.isEmpty())
            return;

        // A single sentence is set directly; no animators are built.
        if (mSentences.size() <= 1) {
            mCurrentIndex = 0;
            setText(mSentences.get(mCurrentIndex));
        } else {
            // The slide distance is the measured height or width when translation is on, else 0,
            // so the text only fades.
            int offset = mTransEnable ? LinearLayout.VERTICAL == mPageOrientation ? getMeasuredHeight() : getMeasuredWidth() : 0;
            PropertyValuesHolder transHolder = PropertyValuesHolder.ofInt("trans", offset, 0);
            // With fading off, both alpha holders stay at 255.
            PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofInt("alpha", mFadeEnable ? 0 : 255, 255);
            PropertyValuesHolder fadeOutHolder = PropertyValuesHolder.ofInt("alpha", 255, mFadeEnable ? 0 : 255);
            mEntryAnim = ValueAnimator.ofPropertyValuesHolder(transHolder, fadeInHolder);
            mEntryAnim.setDuration(mDurationMs);
            mExitAnim = ValueAnimator.ofPropertyValuesHolder(fadeOutHolder);
            mExitAnim.setDuration(mDurationMs);

            mExitAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != mEntryAnim) {
                        mEntryAnim.start();
                    }
                    // mCurrentIndex was advanced right after the exit animator started, so this
                    // shows the next sentence once the old one has faded out.
                    if (mCurrentIndex >= 0) {
                        setText(mSentences.get(mCurrentIndex));
                    }
                }
            });

            mExitAnim.start();

            // Steps through the list and wraps to 0 after the last entry or from -1; with three
            // sentences the order is 0, 1, 2, 0.
            if (mCurrentIndex < mSentences.size() - 1 && mCurrentIndex >= 0) {
                mCurrentIndex++;
            } else {
                mCurrentIndex = 0;
            }

            // Redraws so that onDraw picks up the running exit animator.
            invalidate();
        }
    };

    public void setSentences(String... sentences) {
        mSentences.clear();
        mSentences.addAll(Arrays.asList(sentences));
        mCurrentIndex = -1;

        removeCallbacks(mNextSentence);
        if (null != mEntryAnim) {
            mEntryAnim.cancel();
            mEntryAnim = null;
        }

        if (null != mExitAnim) {
            mExitAnim.cancel();
            mExitAnim = null;
        }

        post(mNextSentence);
    }
}
