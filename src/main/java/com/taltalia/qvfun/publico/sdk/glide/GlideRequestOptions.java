/*
 * Narrows Glide's RequestOptions so every chaining call returns GlideRequestOptions, letting
 * option sets be built up and handed to GlideRequestBuilder.apply without losing the type. Each
 * override forwards to the superclass method with the same signature and casts the result back;
 * none adds state. The class is final and has only the implicit no-argument constructor, so every
 * option set starts from RequestOptions defaults and is shaped only through these calls.
 */
package com.taltalia.qvfun.publico.sdk.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Unused-member warnings are silenced because callers may need only some of these narrowed
 * methods.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @Deprecated
    @CheckResult
    @SafeVarargs
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    @SafeVarargs
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations are applied one after another in argument order.
        return (GlideRequestOptions) super.transform(transformations);
    }

    @CheckResult
    @Override
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Merges another option set into this one; every cast below holds only while the
        // superclass returns an instance of this class.
        return (GlideRequestOptions) super.apply(other);
    }

    @CheckResult
    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone, later changes go to a clone instead of this instance, so a shared
        // option set is left as it is.
        return (GlideRequestOptions) super.autoClone();
    }

    @CheckResult
    @Override
    public GlideRequestOptions centerCrop() {
        // centerCrop, centerInside, circleCrop and fitCenter set bitmap transformations; their
        // optional forms follow further down.
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        // resourceClass picks the decoded resource type.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses what Glide keeps in its disk cache for requests using these options.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @Override
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Format and quality apply when bitmaps are encoded for the cache; Bitmap.compress takes
        // quality from 0 to 100.
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @Override
    public GlideRequestOptions encodeQuality(int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @Override
    public GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    @Override
    public GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        // Picks a video frame by time in microseconds; the annotation keeps it at zero or above.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    @Override
    public GlideRequestOptions lock() {
        // A locked option set rejects further changes unless autoClone was called first.
        return (GlideRequestOptions) super.lock();
    }

    @CheckResult
    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With the flag set, loads using these options come only from the caches.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional forms apply the same transformations as their required counterparts above,
        // in Glide's optional form.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions priority(@NonNull Priority priority) {
        // Priority orders requests that use these options against others waiting in Glide's queue.
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // value must match the option's type Y, for example a Boolean for an Option<Boolean>.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions signature(@NonNull Key key) {
        // The key is mixed into the cache key, so a new signature misses earlier cached results.
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, for example 0.5 turns a 400 by 300 target into 200 by 150.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        // Skipping the memory cache leaves the disk cache setting untouched.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @Override
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // The theme is used when resource drawables are loaded.
        return (GlideRequestOptions) super.theme(theme);
    }

    @CheckResult
    @Override
    public GlideRequestOptions timeout(@IntRange(from = 0) int timeout) {
        // The timeout must be zero or above, as the annotation marks.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @CheckResult
    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        // This flag and the one below select which of Glide's thread pools run the decoding.
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // Narrowed so a cloned option set can go on chaining as GlideRequestOptions; Cloneable is
        // declared to match.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        // Error drawables show after a failed load, and fallback drawables when the model is null.
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Optional form of transform for a single Bitmap transformation.
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the target size in pixels instead of measuring the view.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        // The placeholder is shown while a load is in progress.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions error(@DrawableRes int resId) {
        // Resource-id forms of error and fallback, matching the Drawable forms above.
        return (GlideRequestOptions) super.error(resId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions fallback(@DrawableRes int resId) {
        return (GlideRequestOptions) super.fallback(resId);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Binds an optional transformation to one resource type through resourceClass.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions override(int size) {
        // Square shortcut: override(200) equals override(200, 200).
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions placeholder(@DrawableRes int resId) {
        return (GlideRequestOptions) super.placeholder(resId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Required form of a single Bitmap transformation.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Binds a required transformation to the resource type given by resourceClass.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }
}
