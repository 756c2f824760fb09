/*
 * Supplies the Y-axis parts of the shared bounce decorator. It picks up vertical drags from touch
 * history, moves the view with translationY and animates TRANSLATION_Y back. Constructing it hooks
 * the view's touch listener and turns off the platform overscroll effect.
 */
package com.selnelio.ui.custom.overscroll;

import android.view.MotionEvent;
import android.view.View;

import com.selnelio.ui.custom.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Implementation of {@link OverScrollBounceEffectDecoratorBase} for
 * Y axis as a Rubber Band Overscroll effect.
 * <p/>
 */
public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase
{

    public VerticalOverScrollBounceEffectDecorator( IOverScrollDecoratorAdapter overScrollDecoratorAdapter )
    {
        // Defaults: drag friction 3, fling friction 1, bounce-back tension -2.
        this( overScrollDecoratorAdapter, 3.0f, 1.0f, -2.0f );
    }

    public VerticalOverScrollBounceEffectDecorator( IOverScrollDecoratorAdapter viewAdapter,
                                                    float dragFriction,
                                                    float flingFriction,
                                                    float bounceBackTension )
    {
        // The superclass takes tension first, then drag and fling friction, unlike this
        // constructor's parameter order.
        super( viewAdapter, bounceBackTension, dragFriction, flingFriction );

        // Replaces any touch listener the view already had.
        mViewAdapter.getView().setOnTouchListener( this );
        mViewAdapter.getView().setOverScrollMode( View.OVER_SCROLL_NEVER );
    }

    protected MotionAttributes createMotionAttributes()
    {
        return new MotionAttributesVertical();
    }

    protected AnimationAttributes createAnimationAttributes()
    {
        return new AnimationAttributesVertical();
    }

    @Override
    protected void translateView( View view, float offset )
    {
        view.setTranslationY( offset );
    }

    @Override
    protected void translateViewAndEvent( View view, final float offset, MotionEvent event )
    {
        // We're doing all offsetting here.
        view.setTranslationY( offset );

        // Shifts the event by offset minus its first pointer's y, so that y becomes the offset
        // itself; with y 400 and offset 50 the shift is -350 and the event reads 50.
        event.offsetLocation( 0, offset - event.getY( 0 ) );
    }

    protected static class MotionAttributesVertical extends MotionAttributes
    {

        @Override
        public boolean init( View view, MotionEvent event )
        {
            // Needs at least one historical sample, since the oldest one is compared with the
            // current position.
            if ( event.getHistorySize() == 0 ) return false;

            float deltaY = event.getY( 0 ) - event.getHistoricalY( 0, 0 );
            // Drags that move further across than down are refused; with x moving 4 and y moving
            // 12 the drag is accepted and mDir is true because y grew.
            if ( Math.abs( event.getX( 0 ) - event.getHistoricalX( 0, 0 ) ) > Math.abs( deltaY ) )
                return false;

            mAbsOffset = view.getTranslationY();
            mDeltaOffset = deltaY;
            mDir = mDeltaOffset > 0;

            return true;
        }
    }

    protected static class AnimationAttributesVertical extends AnimationAttributes
    {

        public AnimationAttributesVertical()
        {
            mProperty = View.TRANSLATION_Y;
        }

        @Override
        protected void init( View view )
        {
            mAbsOffset = view.getTranslationY();
            // The view's height is used as the largest offset.
            mMaxOffset = view.getHeight();
        }
    }
}
