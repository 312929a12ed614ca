package live.stream.audio.voice.chat.cuddle.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Each single-letter override forwards to the named method with the same parameters. The named
 * methods must call super, not this. For example, if sizeMultiplier called a(multiplier), it would
 * loop back into the override and end in StackOverflowError. Their casts throw ClassCastException
 * if the superclass returns any other type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.g implements Cloneable {

    @Override
    public GlideRequestOptions a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public GlideRequestOptions a(DecodeFormat format) {
        return format(format);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.c signature) {
        return signature(signature);
    }

    /**
     * The option type is raw here, so the value is not checked against it at compile time.
     */
    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.e option, Object value) {
        return set(option, value);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.load.engine.h strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions a(i transformation) {
        return transform(transformation);
    }

    @Override
    public GlideRequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public GlideRequestOptions a(Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    public GlideRequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    /**
     * The array is passed straight into the varargs method.
     */
    @Override
    public GlideRequestOptions a(i[] transformations) {
        return transforms(transformations);
    }

    @Override
    public GlideRequestOptions b() {
        return copy();
    }

    @Override
    public GlideRequestOptions b(int resourceId) {
        return fallback(resourceId);
    }

    @Override
    public GlideRequestOptions b(int width, int height) {
        return override(width, height);
    }

    @Override
    public GlideRequestOptions b(com.bumptech.glide.request.a_2<?> other) {
        return apply(other);
    }

    @Override
    public GlideRequestOptions b(boolean onlyFromCache) {
        return onlyRetrieveFromCache(onlyFromCache);
    }

    @Override
    public GlideRequestOptions c(int resourceId) {
        return error(resourceId);
    }

    /**
     * Returns copy(), so clone() and b() behave the same.
     */
    @Override
    public GlideRequestOptions clone() {
        return copy();
    }

    @Override
    public GlideRequestOptions d(int timeoutMs) {
        return timeout(timeoutMs);
    }

    @Override
    public GlideRequestOptions e() {
        return lock();
    }

    @Override
    public GlideRequestOptions f() {
        return autoClone();
    }

    @Override
    public GlideRequestOptions g() {
        return dontAnimate();
    }

    @Override
    public GlideRequestOptions h() {
        return dontTransform();
    }

    @Override
    public GlideRequestOptions i() {
        return disallowHardwareConfig();
    }

    @Override
    public GlideRequestOptions j() {
        return fitCenter();
    }

    @Override
    public GlideRequestOptions k() {
        return centerInside();
    }

    @Override
    public GlideRequestOptions l() {
        return circleCrop();
    }

    @Override
    public GlideRequestOptions m() {
        return optionalCenterCrop();
    }

    public GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    public GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.h strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.c(resourceId);
    }

    public GlideRequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
        return (GlideRequestOptions) super.b(onlyFromCache);
    }

    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    public GlideRequestOptions timeout(int timeoutMs) {
        return (GlideRequestOptions) super.d(timeoutMs);
    }

    public GlideRequestOptions signature(com.bumptech.glide.load.c signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * The value type is tied to the option type at compile time, unlike the raw a(e, Object).
     */
    public <Y> GlideRequestOptions set(com.bumptech.glide.load.e<Y> option, Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.a(format);
    }

    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.e();
    }

    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.f();
    }

    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.g();
    }

    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.h();
    }

    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.i();
    }

    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.j();
    }

    public GlideRequestOptions transform(i<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @SafeVarargs
    public final GlideRequestOptions transforms(i<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.k();
    }

    public GlideRequestOptions apply(com.bumptech.glide.request.a_2<?> other) {
        return (GlideRequestOptions) super.b(other);
    }

    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.l();
    }

    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.m();
    }
}
