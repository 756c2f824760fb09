/*
 * Keeps a nested ViewPager's horizontal drags from being taken by an outer scrolling parent, and
 * hands them over only at the pager's first or last page. It never intercepts events itself: on
 * each touch step it only tells its parent whether the parent may intercept. setViewPager must be
 * called, with a pager that has an adapter, before any move event arrives.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * <p>
 * 解决ViewPager和父布局嵌套时可能出现的滑动冲突
 * </p>
 */
public class ChildVpLayout extends RelativeLayout {

    private float startX;
    private ViewPager viewPager;

    public ChildVpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // startX is set only on down, so each move is compared with the touch-down
                // position, not with the previous move.
                startX = ev.getX();
                //按下时先请求父布局不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                //根据水平滑动方向和当前页判断是否让父布局拦截
                if (startX == endX) {
                    //判断如果当前页面是第一页或者是最后一页，则让父布局拦截事件
                    if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                } else if (startX > endX) {//说明手指值向左边滑动
                    //判断item是不是最后一页
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {//是最后一页则让父布局拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                } else if (startX < endX) {//说明手指值向右边滑动
                    //判断item是不是第一页
                    if (viewPager.getCurrentItem() == 0) {//是第一页则让父布局拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the block at gesture end lets the parent intercept the next gesture
                // normally; this case then falls through to the empty default.
                getParent().requestDisallowInterceptTouchEvent(false);
            default:
                break;
        }
        return false;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
