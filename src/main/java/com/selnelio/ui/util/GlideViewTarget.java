/*
 * Passes each stage of a Glide request to the one GlideTargetViewBase through setDrawable: the
 * placeholder while loading and after clearing, the error drawable on failure, and the loaded
 * drawable on success.
 */
package com.selnelio.ui.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target handing the placeholder, the error drawable and the loaded drawable to a
 * GlideTargetViewBase.
 */
public class GlideViewTarget extends CustomViewTarget<GlideTargetViewBase, Drawable> {

    public GlideViewTarget(@NonNull GlideTargetViewBase view) {
        super(view);
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        view.setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        view.setDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The transition is ignored, so the drawable shows at once without an animation.
        view.setDrawable(resource);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // Glide calls this when the request is cleared, and the view then swaps the loaded
        // drawable for the placeholder, which may be null.
        view.setDrawable(placeholder);
    }
}
