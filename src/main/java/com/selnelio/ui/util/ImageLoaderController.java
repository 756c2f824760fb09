/*
 * Keeps a weak set of the GlideLoader TargetControllers that were loaded or bound through it, and
 * starts or stops their animations together. Pause, resume and visibility changes from a component
 * callback drive this, and so does the scroll state when the container is a RecyclerView. Starts
 * after resume or when becoming visible are delayed by 200 through postDelay. A start applies only
 * while the component is visible to the user and, when there is a container, only to views that
 * ViewKits.isChildCompleteShown accepts.
 */
package com.selnelio.ui.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 添加图片加载集合，监听器，管理glide的加载及动画控制
 * 加载过程封装至{@link GlideLoader}, 图片生命周期统一管理
 */
public class ImageLoaderController {

    private GlideLoader mLoader;
    private ViewComponent mComponent;
    /**
     * The WeakHashMap serves as a weak set: a controller the caller no longer holds drops out, and
     * the void.class value is never read.
     */
    private Map<GlideLoader.TargetController, Class> mControllers = new WeakHashMap<>();
    /**
     * 用于isViewAnimReady方法检测ViewGroup,如果为null的话即为在Activity/Fragment中
     */
    private ViewGroup mContainer;

    public ImageLoaderController(ViewComponent component) {
        mComponent = component;
        mLoader = GlideLoader.with(component);
        // Pausing or hiding stops playback at once, while resuming or showing waits before
        // starting. This callback is registered for as long as the component keeps it.
        component.addCallback(new ComponentCallback() {
            @Override
            public void onPause() {
                super.onPause();
                stopAnim();
            }

            @Override
            public void onResume() {
                super.onResume();
                component.postDelay(() -> startAnim(), 200);
            }

            @Override
            public void onVisibleChanged(boolean visible) {
                super.onVisibleChanged(visible);
                if (visible) {
                    component.postDelay(() -> startAnim(), 200);
                } else {
                    stopAnim();
                }
            }
        });
    }

    public ImageLoaderController(ViewComponent component, ViewGroup container) {
        this(component);
        mContainer = container;
        // Only a RecyclerView gets scroll tracking. Playback stops while it scrolls and restarts
        // once it settles to idle.
        if (mContainer instanceof RecyclerView) {
            ((RecyclerView) mContainer).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        startAnim();
                    } else {
                        stopAnim();
                    }
                }
            });
        }
    }

    /**
     * With a container, only a RecyclerView can pass. It must be shown and idle, so any other
     * ViewGroup makes startAnim do nothing.
     */
    private boolean isViewAnimReady() {
        //不在前台
        if (!mComponent.isVisibleToUser()) return false;
        //没有容器时立即返回true
        if (mContainer == null) return true;
        //container不为null的话即为在复杂容器中,并非Activity/Fragment的普通ImageLoader
        return mContainer instanceof RecyclerView
                && mContainer.isShown()
                && ((RecyclerView) mContainer).getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    public GlideLoader getGlideLoader() {
        return mLoader;
    }

    public void startAnim() {
        if (isViewAnimReady()) {
            // Iterates the live key set, which can shrink between calls as the garbage collector
            // clears unused controllers.
            for (GlideLoader.TargetController controller : mControllers.keySet()) {
                View view = controller.getView();
                if (view == null) continue;
                //如果mContainer不为null,则表示这是一个复杂容器的ImageLoader，需要判断view是否显示
                if (mContainer == null || ViewKits.isChildCompleteShown(mContainer, view)) {
                    // view.post queues startAnim on that view's message queue instead of running
                    // it now.
                    view.post(controller::startAnim);
                }
            }
        }
    }

    /**
     * Stops every controller, whatever the visibility or scroll state.
     */
    public void stopAnim() {
        for (GlideLoader.TargetController controller : mControllers.keySet()) {
            controller.stopAnim();
        }
    }

    public GlideLoader.TargetController load(ImageView view, String url, int errorPh) {
        return load(view, url, errorPh, errorPh);
    }

    public GlideLoader.TargetController load(ImageView view, String url, int ph, int errorPh) {
        Map<GlideLoader.TargetController, Class> mControllers = this.mControllers;
        GlideLoader.TargetController controller = mLoader.load(view, url, ph, errorPh);
        // Putting the same controller again only replaces its value, so a controller loaded or
        // bound twice keeps a single entry.
        mControllers.put(controller, void.class);
        return controller;
    }

    /**
     * 添加监听器至循环动画列表中
     */
    public GlideLoader.TargetController bind(GlideLoader.TargetController controller) {
        mControllers.put(controller, void.class);
        return controller;
    }
}
