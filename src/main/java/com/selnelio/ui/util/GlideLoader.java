/*
 * Wraps Glide requests behind a loader made by one of the static with factories, each of which
 * keeps weak references to the Activity, fragment, ViewComponent or Context it was given. Every
 * load call first resolves a RequestManager through acquire, which takes the most specific host
 * still alive, then the target view, then the stored Context. The load methods stack placeholder,
 * error, cache and transform options on the request. They send it either to a GlideViewTarget or
 * to a TargetController. The controller's inner target reports results to an optional LoadListener
 * and lets callers start and stop GIF or WebP playback. Static helpers turn paths and resource ids
 * into Uris for loadUri.
 */
package com.selnelio.ui.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import java.io.File;
import java.lang.ref.WeakReference;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 这是一个整合glide的便捷封装类
 */
public final class GlideLoader {

    /**
     * These references are weak, so a loader kept past its host does not keep that host alive.
     * Each factory sets at most one of the four host references, and acquire treats a null or
     * cleared reference as absent.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<android.app.Fragment> fragmentRef;
    private WeakReference<android.support.v4.app.Fragment> fragmentV4Ref;
    private WeakReference<ViewComponent> componentRef;
    /**
     * Set only when the factory received a non-null context; with() leaves it null. acquire reads
     * it only when no host and no view is available.
     */
    private WeakReference<Context> contextRef;

    /*===============================================================================================================*
     *                                                   缓存规则设置                                                 *
     *===============================================================================================================*/

    private static final RequestOptions CACHE_NULL = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE);
    private static final RequestOptions CACHE_DATA = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA);
    private static final RequestOptions CACHE_RES = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE);


    /*===============================================================================================================*
     *                                                   图片处理相关                                                 *
     *===============================================================================================================*/

    private static final RequestOptions SCALE_TYPE_CROP = RequestOptions.centerCropTransform();

    private static final RequestOptions SCALE_TYPE_FIT = RequestOptions.fitCenterTransform();

    private static final RequestOptions SCALE_TYPE_INSIDE = RequestOptions.centerInsideTransform();

    private static final RequestOptions SCALE_TYPE_CIRCLE = RequestOptions.circleCropTransform();

    private static final TransitionOptions<DrawableTransitionOptions, Drawable> TRANSITION_FADE = DrawableTransitionOptions.withCrossFade();

    /**
     * Each helper returns a new RequestOptions holding one setting, and the load methods merge
     * several of them into a request with successive apply calls.
     */
    private static RequestOptions error(int errorId) {
        return RequestOptions.errorOf(errorId);
    }

    private static RequestOptions placeholder(int phId) {
        return RequestOptions.placeholderOf(phId);
    }

    private static RequestOptions size(int width, int height) {
        return RequestOptions.overrideOf(width, height);
    }

    private static RequestOptions transform(Transformation<Bitmap> trans) {
        return RequestOptions.bitmapTransform(trans);
    }

    private <T> Transformation<T> multiTransformation(Transformation<T>... trans) {
        return new MultiTransformation<>(trans);
    }

    private static Transition crossFade() {
        return new DrawableCrossFadeTransition(200, true);
    }

    private static final Transformation<Bitmap> BLUR =
            new BlurTransformation(5, 3);

    /*===============================================================================================================*
     *                                                资源Uri包装                                                    *
     *===============================================================================================================*/

    public static Uri wrapperUrl(String url) {
        return Uri.parse(url);
    }

    public static Uri wrapperFile(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    public static Uri wrapperAsset(String assetPath) {
        return Uri.parse(ContentResolver.SCHEME_FILE + ":///android_asset/" + assetPath);
    }

    public static Uri wrapperRaw(Context ctx, int rawId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+
                "://" + ctx.getPackageName() + "/raw/" + rawId);
    }

    /**
     * Same form as wrapperRaw, but with the drawable type segment.
     */
    public static Uri wrapperDrawable(Context ctx, int drawableId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+
                "://" + ctx.getPackageName() + "/drawable/" + drawableId);
    }

    /*===============================================================================================================*
     *                                               接口调用协议实现                                                *
     *===============================================================================================================*/

    private GlideLoader(Context appContext) {
        // A null context leaves contextRef itself null, rather than a reference that holds null.
        if (appContext != null) {
            contextRef = new WeakReference<>(appContext);
        }
    }

    /**
     * Creates a loader with no host and no context, so acquire can only use the view passed to a
     * load call.
     */
    public static GlideLoader with() {
        return new GlideLoader(null);
    }

    public static GlideLoader with(Context context) {
        return new GlideLoader(context);
    }

    public static GlideLoader with(ViewComponent component) {
        // The component's app context is kept as the last fallback. Whether the component counts
        // as an Activity or a support Fragment is decided later in acquire, at each request.
        GlideLoader loader = new GlideLoader(component.getAppContext());
        loader.componentRef = new WeakReference<>(component);
        return loader;
    }

    public static GlideLoader with(android.app.Activity activity) {
        GlideLoader loader = new GlideLoader(activity.getApplicationContext());
        loader.activityRef = new WeakReference<>(activity);
        return loader;
    }

    public static GlideLoader with(android.support.v4.app.Fragment fragment) {
        // getContext is read once, here. For a fragment that is not attached yet it is null, and
        // contextRef then stays unset.
        GlideLoader loader = new GlideLoader(fragment.getContext());
        loader.fragmentV4Ref = new WeakReference<>(fragment);
        return loader;
    }

    public static GlideLoader with(android.app.Fragment fragment) {
        GlideLoader loader = new GlideLoader(fragment.getActivity());
        loader.fragmentRef = new WeakReference<>(fragment);
        return loader;
    }

    /**
     * Resolves the RequestManager at call time, so a host released since the loader was made is
     * skipped. The order is: platform fragment, support fragment, Activity, view, stored context.
     * For example, a loader made with a ViewComponent that is an Activity binds to that Activity
     * even when an ImageView is passed.
     */
    private RequestManager acquire(View view) {
        Activity bindActivity = activityRef != null ? activityRef.get() : null;
        android.support.v4.app.Fragment bindFragmentV4 = fragmentV4Ref != null ? fragmentV4Ref.get() : null;
        android.app.Fragment bindFragment = fragmentRef != null ? fragmentRef.get() : null;
        ViewComponent component = componentRef != null ? componentRef.get() : null;

        if (component instanceof Activity) {
            bindActivity = (Activity) component;
        } else if (component instanceof android.support.v4.app.Fragment) {
            // A support-fragment component reuses the LoaderComponentCallback that getCallback
            // returns. Otherwise it adds a new one, so the child lifecycle fragment that bind
            // creates is tied to this component's callbacks.
            ComponentCallback callback = component.getCallback(component);
            if (callback instanceof LoaderComponentCallback) {
                bindFragmentV4 = ((LoaderComponentCallback) callback).bind(component);
            } else {
                LoaderComponentCallback loaderCallback = new LoaderComponentCallback();
                component.addCallback(component, loaderCallback);
                bindFragmentV4 = loaderCallback.bind(component);
            }

            // bind yields null when getBox gives no holder fragment and no earlier lifecycle
            // fragment is alive. The component fragment itself is then the binding.
            if (bindFragmentV4 == null) {
                bindFragmentV4 = (android.support.v4.app.Fragment) component;
            }
        }

        if (bindFragment != null) {
            return Glide.with(bindFragment);
        } else if (bindFragmentV4 != null) {
            return Glide.with(bindFragmentV4);
        } else if (bindActivity != null) {
            return Glide.with(bindActivity);
        } else if (view != null) {
            return Glide.with(view);
        } else {
            return Glide.with(contextRef.get());
        }
    }

    /**
     * Owns one empty child fragment that is added under the holder fragment to give Glide a
     * lifecycle to bind to. It removes that fragment when the component is destroyed.
     */
    private static class LoaderComponentCallback extends ComponentCallback {
        /**
         * Weak, so a fragment that has been released is simply created again on the next bind.
         */
        private WeakReference<android.support.v4.app.Fragment> lifecycleRef;

        private android.support.v4.app.Fragment bind(ViewComponent component) {
            android.support.v4.app.Fragment holderFragment = component.getTheActivity().getBox();
            android.support.v4.app.Fragment lifecycleFragment = lifecycleRef != null ? lifecycleRef.get() : null;

            // A new child fragment is made only when none is still referenced, so repeated
            // requests share one fragment per callback.
            if (holderFragment != null && lifecycleFragment == null) {
                lifecycleFragment = new android.support.v4.app.Fragment();
                // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment
                // is attached before Glide.with gets it. It also does not throw once the host's
                // state has been saved.
                holderFragment.getChildFragmentManager()
                        .beginTransaction()
                        .add(lifecycleFragment, null)
                        .commitNowAllowingStateLoss();
                lifecycleRef = new WeakReference<>(lifecycleFragment);
            }
            return lifecycleFragment;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (getComponent() != null && lifecycleRef != null && lifecycleRef.get() != null) {
                android.support.v4.app.Fragment lifecycleFragment = lifecycleRef.get();

                // Removal is only attempted while the fragment is still added and attached to an
                // Activity.
                if (lifecycleFragment.isAdded() && lifecycleFragment.getActivity() != null) {
                    getComponent().getTheActivity()
                            .getBox()
                            .getChildFragmentManager()
                            .beginTransaction()
                            .remove(lifecycleFragment)
                            .commitAllowingStateLoss();
                }
                // The reference is cleared even when nothing was removed, so any later bind starts
                // over.
                lifecycleRef = null;
            }
        }
    }

    public TargetController load(ImageView view, String url) {
        // Passing 0 means no placeholder or error image, because Glide ignores a zero resource id.
        return load(view, url, 0);
    }

    public TargetController load(ImageView view, String url, int errorPh) {
        // One resource serves as both the placeholder and the error image.
        return load(view, url, errorPh, errorPh);
    }

    /**
     * A positive radius center-crops and then rounds the corners by radius pixels. Cropping comes
     * first so the rounding is drawn on the final shape. A zero or negative radius only
     * center-crops. base is passed to acquire as the request's view.
     */
    public void load(GlideTargetViewBase base, String url, int radius, int ph, int error) {
        if (radius > 0) {
            acquire(base)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .apply(placeholder(ph))
                .apply(error(error))
                .into(new GlideViewTarget(base));
        } else {
            acquire(base)
                .load(url)
                .apply(SCALE_TYPE_CROP)
                .apply(placeholder(ph))
                .apply(error(error))
                .into(new GlideViewTarget(base));
        }
    }

    public void load(GlideTargetViewBase base, String url, int ph, int error) {
        // A radius of 0 selects the plain center-crop branch of the five-argument load.
        load(base, url, 0, ph, error);
    }

    /**
     * Takes the radius last, and applies RoundedCorners without checking its value, unlike load.
     */
    public void loadRoundedCorners(GlideTargetViewBase base, String url, int ph, int error, int radius) {
        acquire(base)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .apply(placeholder(ph))
                .apply(error(error))
                .into(new GlideViewTarget(base));
    }

    /**
     * Returns the controller that owns the target. Through it the caller can attach a LoadListener
     * and start or stop GIF and WebP playback.
     */
    public TargetController load(ImageView view, String url, int ph, int error) {
        RequestBuilder builder = acquire(view)
                .load(url)
                .apply(placeholder(ph))
                .apply(error(error));

        TargetController controller = new TargetController(view);
        builder.into(controller.target);
        return controller;
    }

    /**
     * DiskCacheStrategy.NONE keeps this image off the disk cache, but the memory cache is still
     * used. No error image is set.
     */
    public TargetController loadNoCache(ImageView view, String url, int ph) {
        RequestBuilder builder = acquire(view)
                .load(url)
                .apply(placeholder(ph))
                .apply(CACHE_NULL);

        TargetController controller = new TargetController(view);
        builder.into(controller.target);
        return controller;
    }

    /**
     * Crops to a circle, with no error image.
     */
    public TargetController loadCircle(ImageView view, String url, int ph) {
        RequestBuilder builder = acquire(view)
                .load(url)
                .apply(SCALE_TYPE_CIRCLE)
                .apply(placeholder(ph));

        TargetController controller = new TargetController(view);
        builder.into(controller.target);
        return controller;
    }

    public TargetController loadRoundedCorners(ImageView view, String url, int radius, int ph) {
        RequestBuilder builder = acquire(view)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .apply(placeholder(ph));

        TargetController controller = new TargetController(view);
        builder.into(controller.target);
        return controller;
    }

    /**
     * Blurs at the given radius with a sampling of 5. The controller is made with autoAnim false,
     * so an animated result stays stopped until startAnim is called.
     */
    public TargetController loadBlur(ImageView view, String url, int radius, int ph, int error) {
        RequestBuilder builder = acquire(view)
                .load(url)
                .apply(placeholder(ph))
                .apply(error(error))
                .apply(transform(new BlurTransformation(radius, 5)));

        TargetController controller = new TargetController(view, false);
        builder.into(controller.target);
        return controller;
    }

    public TargetController loadUri(ImageView view, Uri uri, int errorPh) {
        // Every file, drawable, asset and raw loader ends up here with its Uri.
        RequestBuilder builder = acquire(view)
                .load(uri)
                .apply(placeholder(errorPh))
                .apply(error(errorPh));

        TargetController controller = new TargetController(view);
        builder.into(controller.target);
        return controller;
    }

    public TargetController loadFile(ImageView view, String url, int errorPh) {
        return loadUri(view, wrapperFile(url), errorPh);
    }

    public TargetController loadDrawable(ImageView view, int drawableId, int errorPh) {
        // The package name in the Uri comes from the view's own context.
        return loadUri(view, wrapperDrawable(view.getContext(), drawableId), errorPh);
    }

    public TargetController loadAsset(ImageView view, String assetPath, int errorPh) {
        return loadUri(view, wrapperAsset(assetPath), errorPh);
    }

    public TargetController loadRaw(ImageView view, int rawId, int errorPh) {
        return loadUri(view, wrapperRaw(view.getContext(), rawId), errorPh);
    }

    /**
     * Pauses every request of the RequestManager that acquire resolves. With no view given, it
     * resolves from the host references, or else from contextRef.
     */
    public void pause() {
        acquire((ImageView) null).pauseRequests();
    }

    public void resume() {
        acquire((ImageView) null).resumeRequests();
    }

    /**
     * Decodes straight to a Bitmap and skips the memory cache. On failure it hands null to the
     * callback, so a null result means the load failed.
     */
    @Deprecated
    public static void loadAsBitmap(Context context, String url, final ValueCallback<Bitmap> callback) {
        Glide.with(context).asBitmap().load(url).apply(RequestOptions.skipMemoryCacheOf(true)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onComplete(null);
            }
        });
    }


    /**
     * onLoadStart is optional to override. onLoadComplete gets true with a bitmap or first frame
     * on success, or false with null on failure. A drawable that is not a bitmap, GIF or WebP
     * reports nothing.
     */
    public static abstract class LoadListener {

        public void onLoadStart() {
        }

        public abstract void onLoadComplete(Bitmap bitmap, boolean success);
    }

    /**
     * Pairs one InternalTarget with two animation flags, so the same view can be started and
     * stopped by callers such as ImageLoaderController.
     */
    public static class TargetController {

        private final DrawableImageViewTarget target;
        /**
         * When true, animated drawables play as soon as Glide starts them. When false, they play
         * only after startAnim.
         */
        private boolean autoAnim = true;
        /**
         * Records the last explicit startAnim or stopAnim, and lets InternalTarget honour it when
         * Glide calls onStart.
         */
        private boolean animRunning;
        private LoadListener loadListener;

        private TargetController(ImageView view) {
            this(view, true);
        }

        private TargetController(ImageView view, boolean autoAnim) {
            this.target = new InternalTarget(view);
            this.autoAnim = autoAnim;
        }

        public void setLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        public void startAnim() {
            // The flag is set before target.onStart, so InternalTarget.onStart lets playback
            // through even when autoAnim is false.
            animRunning = true;
            target.onStart();
        }

        public void stopAnim() {
            // The flag is cleared first. With autoAnim false, a later lifecycle onStart then keeps
            // the animation stopped.
            animRunning = false;
            target.onStop();
        }

        public View getView() {
            return target != null ? target.getView() : null;
        }

        private class InternalTarget extends DrawableImageViewTarget {
            InternalTarget(ImageView view) { super(view); }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // super.onResourceReady puts the drawable in the ImageView first, so the listener
                // is told only after the image is displayed.
                super.onResourceReady(resource, transition);
                if (resource instanceof BitmapDrawable) {
                    if (loadListener != null) {
                        loadListener.onLoadComplete(((BitmapDrawable) resource).getBitmap(), true);
                    }
                } else if (resource instanceof GifDrawable) {
                    if (loadListener != null) {
                        // For animated formats the listener gets the first frame as a static
                        // Bitmap.
                        loadListener.onLoadComplete(((GifDrawable) resource).getFirstFrame(), true);
                    }
                    // super.onResourceReady has already started the animation, so a non-auto
                    // target halts it at once unless startAnim was called.
                    if (!autoAnim && !animRunning) onStop();
                } else if (resource instanceof WebpDrawable) {
                    if (loadListener != null) {
                        loadListener.onLoadComplete(((WebpDrawable) resource).getFirstFrame(), true);
                    }
                    if (!autoAnim && !animRunning) onStop();
                }
            }

            @Override
            public void onStart() {
                // Glide calls onStart when its lifecycle owner starts. Without autoAnim or an
                // explicit startAnim, playback is stopped instead of resumed.
                if (autoAnim || animRunning) {
                    super.onStart();
                } else {
                    onStop();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // super shows the placeholder before the listener hears that loading began.
                super.onLoadStarted(placeholder);
                if (loadListener != null) {
                    loadListener.onLoadStart();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // super shows the error drawable. The listener then gets false with no bitmap.
                super.onLoadFailed(errorDrawable);
                if (loadListener != null) {
                    loadListener.onLoadComplete(null, false);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        }
    }
}
