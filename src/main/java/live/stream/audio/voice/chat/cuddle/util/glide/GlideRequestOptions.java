/*
 * Narrows Glide's RequestOptions so chained calls keep returning GlideRequestOptions and callers
 * can keep building without casts. Every override only forwards to the superclass method with the
 * same arguments and casts the returned object; no state is added here. copy and clone both
 * duplicate through the superclass clone.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

import android.graphics.Bitmap;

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
 * Each override calls super, not this, which would loop back into the override and end in
 * StackOverflowError. Their casts throw ClassCastException if the superclass returns any other
 * type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Returns copy(), so clone() and copy() behave the same.
     */
    @Override
    public GlideRequestOptions clone() {
        return copy();
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float multiplier) {
        // Glide rejects multipliers outside 0 to 1 with IllegalArgumentException; the value scales
        // the loaded size, e.g. 0.5 on a 200x200 target loads at 100x100.
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        // True skips the memory cache for this load; disk caching is controlled separately by
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        // The int is a drawable resource id shown while the load runs; error and fallback below
        // take ids the same way.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
        // With true, a load that misses the caches fails instead of fetching from the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyFromCache);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the decoded target size in pixels, in place of the view's measured size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions timeout(int timeoutMs) {
        return (GlideRequestOptions) super.timeout(timeoutMs);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        // The key is mixed into cache keys, so a new signature makes earlier cached results miss.
        return (GlideRequestOptions) super.signature(signature);
    }

    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * The value type is tied to the option type at compile time.
     */
    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions lock() {
        // Once locked, the options throw on any later change unless autoClone has been enabled.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions autoClone() {
        // autoClone also locks the options; after that each change is made on a clone, so the
        // caller must keep the returned object.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // A single bitmap transformation replaces any earlier one; transforms below applies
        // several in sequence.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> other) {
        // Copies the values set on other over this object; values that other leaves unset keep
        // their current settings.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
}
