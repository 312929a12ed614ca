/*
 * Gives Glide request chains a builder type that survives every chained call. Each library method,
 * such as load, placeholder or centerCrop, is overridden to call a typed method such as loadUri,
 * setPlaceholderRes or applyCenterCrop. That typed method calls the matching super method by name
 * and casts the result to CuddleRequestBuilder. Instances come from the package-private
 * constructor, which CuddleRequestManager.as uses, so builders returned along a chain are of this
 * class and the casts hold.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Typed wrapper over RequestBuilder. Every setter calls the superclass and casts the result back so chained
 * calls keep this type. The cast throws ClassCastException if the superclass ever returns a
 * builder of another class.
 */
public class CuddleRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  // Library entry points forward to the typed methods below.
  @Override public CuddleRequestBuilder<TranscodeType> load(Uri uri) {
    // This forwarding only terminates because loadUri names super.load. If a typed method called
    // load(uri) on this, dispatch would return here and recurse until StackOverflowError. The same
    // rule binds every override-and-typed-method pair below.
    return loadUri(uri);
  }

  /**
   * apply ends in setRequestOptions, which calls super.apply.
   */
  @Override public CuddleRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return setRequestOptions(requestOptions);
  }

  @Override public CuddleRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> thumbnail) {
    // Glide's listener replaces any listeners already attached with this one, while addListener
    // appends to them. The argument is a RequestListener despite its name.
    return setThumbnail(thumbnail);
  }

  @Override public CuddleRequestBuilder<TranscodeType> load(String string) {
    // String models take the same route as Uri models, through a typed method that calls
    // super.load.
    return loadString(string);
  }

  /**
   * The option overrides below each hand back this builder through its typed setter.
   */
  @Override public CuddleRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // Glide rejects multipliers outside 0 to 1 with IllegalArgumentException. For example, 0.5 on
    // a 200x100 target loads at 100x50.
    return setSizeMultiplier(sizeMultiplier);
  }

  @Override public CuddleRequestBuilder<TranscodeType> placeholder(int placeholderRes) {
    return setPlaceholderRes(placeholderRes);
  }

  @Override public CuddleRequestBuilder<TranscodeType> priority(Priority priority) {
    return setPriority(priority);
  }

  @Override public CuddleRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
    return setDecodeFormat(decodeFormat);
  }

  @Override public CuddleRequestBuilder<TranscodeType> signature(Key key) {
    // The key becomes part of Glide's cache key, so a different Key misses entries cached under
    // the previous one.
    return setLoadKey(key);
  }

  @Override public <Y> CuddleRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
    return setOption(option, value);
  }

  @Override public CuddleRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return setDiskCacheStrategy(diskCacheStrategy);
  }

  @Override public CuddleRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return setTransformation(transformation);
  }

  @Override public CuddleRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
    return setDownsample(downsampleStrategy);
  }

  @Override public CuddleRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return setResourceClass(resourceClass);
  }

  @Override public CuddleRequestBuilder<TranscodeType> useAnimationPool(boolean isTransitionEnabled) {
    // The boolean named isTransitionEnabled is passed unchanged as Glide's useAnimationPool flag.
    return setTransitionEnabled(isTransitionEnabled);
  }

  @Override public CuddleRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
    // Glide applies several bitmap transformations in the order given, as one combined
    // transformation.
    return setTransformations(transformations);
  }

  @Override public CuddleRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> thumbnail) {
    // Unlike listener above, this keeps earlier listeners and adds this one after them.
    return addThumbnail(thumbnail);
  }

  @Override public CuddleRequestBuilder<TranscodeType> error(int errorRes) {
    return setErrorRes(errorRes);
  }

  @Override public CuddleRequestBuilder<TranscodeType> override(int width, int height) {
    // The loaded resource is sized to width by height instead of the target's measured size.
    return setOverrideSize(width, height);
  }

  @Override public CuddleRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return setSkipMemoryCache(skipMemoryCache);
  }

  @Override public CuddleRequestBuilder<TranscodeType> fallback(int fallbackRes) {
    return setFallbackRes(fallbackRes);
  }

  /**
   * Never throws CloneNotSupportedException here; the copy comes from the superclass clone().
   */
  @Override public CuddleRequestBuilder<TranscodeType> clone() {
    return copy();
  }

  @Override public CuddleRequestBuilder<TranscodeType> override(int retryCount) {
    // Glide's one-argument override uses the value as both width and height.
    return setRetryCount(retryCount);
  }

  @Override public CuddleRequestBuilder<TranscodeType> centerCrop() {
    return applyCenterCrop();
  }

  @Override public CuddleRequestBuilder<TranscodeType> fitCenter() {
    return applyFitCenter();
  }

  @Override public CuddleRequestBuilder<TranscodeType> centerInside() {
    return applyCenterInside();
  }

  @Override public CuddleRequestBuilder<TranscodeType> circleCrop() {
    return applyCircleCrop();
  }

  @Override public CuddleRequestBuilder<TranscodeType> optionalCenterCrop() {
    // Glide's optional transformations apply only to resource types that have a matching
    // transformation registered, and skip other types without failing.
    return applyOptionalCenterCrop();
  }

  @Override public CuddleRequestBuilder<TranscodeType> optionalFitCenter() {
    return applyOptionalFitCenter();
  }

  @Override public CuddleRequestBuilder<TranscodeType> optionalCenterInside() {
    return applyOptionalCenterInside();
  }

  /**
   * Package-private, so only code in this package, such as CuddleRequestManager.as, can create
   * builders. The raw transcodeClass is what ties the builder to TranscodeType.
   */
  CuddleRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public CuddleRequestBuilder<TranscodeType> setSizeMultiplier(
      float sizeMultiplier) {

    // Only the raw class is checked at run time. TranscodeType is erased, so a builder with a
    // different transcode type would pass this cast unnoticed.
    return (CuddleRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  public CuddleRequestBuilder<TranscodeType> setTransitionEnabled(
      boolean isTransitionEnabled) {

    return (CuddleRequestBuilder<TranscodeType>) super.useAnimationPool(isTransitionEnabled);
  }

  public CuddleRequestBuilder<TranscodeType> setDiskCacheStrategy(
      DiskCacheStrategy diskCacheStrategy) {

    return (CuddleRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  public CuddleRequestBuilder<TranscodeType> setPriority(
      Priority priority) {

    return (CuddleRequestBuilder<TranscodeType>) super.priority(priority);
  }

  public CuddleRequestBuilder<TranscodeType> setPlaceholderRes(
      int placeholderRes) {

    return (CuddleRequestBuilder<TranscodeType>) super.placeholder(placeholderRes);
  }

  public CuddleRequestBuilder<TranscodeType> setErrorRes(int errorRes) {
    return (CuddleRequestBuilder<TranscodeType>) super.error(errorRes);
  }

  public CuddleRequestBuilder<TranscodeType> setFallbackRes(
      int fallbackRes) {

    return (CuddleRequestBuilder<TranscodeType>) super.fallback(fallbackRes);
  }

  public CuddleRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
    return (CuddleRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  public CuddleRequestBuilder<TranscodeType> setOverrideSize(int width,
      int height) {
    return (CuddleRequestBuilder<TranscodeType>) super.override(width, height);
  }

  public CuddleRequestBuilder<TranscodeType> setRetryCount(int retryCount) {
    // The value goes to Glide's single-size override, not to any retry setting.
    return (CuddleRequestBuilder<TranscodeType>) super.override(retryCount);
  }

  public CuddleRequestBuilder<TranscodeType> setLoadKey(Key key) {
    // Same cache-key effect as signature, which forwards here.
    return (CuddleRequestBuilder<TranscodeType>) super.signature(key);
  }

  /**
   * Y ties the value type to the option at compile time.
   */
  public <Y> CuddleRequestBuilder<TranscodeType> setOption(
      Option<Y> option, Y value) {

    return (CuddleRequestBuilder<TranscodeType>) super.set(option, value);
  }

  public CuddleRequestBuilder<TranscodeType> setResourceClass(
      Class<?> resourceClass) {

    return (CuddleRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  public CuddleRequestBuilder<TranscodeType> setDecodeFormat(
      DecodeFormat decodeFormat) {

    return (CuddleRequestBuilder<TranscodeType>) super.format(decodeFormat);
  }

  public CuddleRequestBuilder<TranscodeType> setDownsample(
      DownsampleStrategy downsampleStrategy) {

    // The strategy decides how Glide scales the source image down to the requested size before
    // decoding finishes.
    return (CuddleRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyCenterCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyFitCenter() {
    return (CuddleRequestBuilder<TranscodeType>) super.fitCenter();
  }

  public CuddleRequestBuilder<TranscodeType> applyCenterInside() {
    return (CuddleRequestBuilder<TranscodeType>) super.centerInside();
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyCircleCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.circleCrop();
  }

  @SuppressWarnings({ "CheckResult", "deprecation" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalCenterCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @SuppressWarnings({ "CheckResult", "unchecked" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalFitCenter() {

    return (CuddleRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  public CuddleRequestBuilder<TranscodeType> setTransformation(
      Transformation<Bitmap> transformation) {

    return (CuddleRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  public CuddleRequestBuilder<TranscodeType> setTransformations(
      Transformation<Bitmap>... transformations) {

    return (CuddleRequestBuilder<TranscodeType>) super.transform(transformations);
  }

  @SuppressWarnings({ "CheckResult", "deprecation" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalCenterInside() {

    return (CuddleRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  public CuddleRequestBuilder<TranscodeType> setRequestOptions(
      BaseRequestOptions<?> requestOptions) {

    // Glide merges the given options into this builder's options, so values set in requestOptions
    // replace values already set here.
    return (CuddleRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  public CuddleRequestBuilder<TranscodeType> setThumbnail(
      RequestListener<TranscodeType> thumbnail) {

    return (CuddleRequestBuilder<TranscodeType>) super.listener(thumbnail);
  }

  /**
   * Goes to super.addListener, while setThumbnail goes to super.listener. The two are separate superclass calls and
   * not interchangeable.
   */
  public CuddleRequestBuilder<TranscodeType> addThumbnail(
      RequestListener<TranscodeType> thumbnail) {

    return (CuddleRequestBuilder<TranscodeType>) super.addListener(thumbnail);
  }

  @Override public CuddleRequestBuilder<TranscodeType> load(
      Object model) {
    // Overridden directly rather than through a typed method, because Object is the catch-all
    // model. A model type with no registered loader fails when the request runs, not here.
    return (CuddleRequestBuilder<TranscodeType>) super.load(model);
  }

  public CuddleRequestBuilder<TranscodeType> loadString(
      String string) {

    return (CuddleRequestBuilder<TranscodeType>) super.load(string);
  }

  public CuddleRequestBuilder<TranscodeType> loadUri(
      Uri uri) {

    return (CuddleRequestBuilder<TranscodeType>) super.load(uri);
  }

  public CuddleRequestBuilder<TranscodeType> copy() {
    // This must name super.clone, because clone on this builder calls copy. Calling clone here
    // would loop forever.
    return (CuddleRequestBuilder<TranscodeType>) super.clone();
  }

  public CuddleRequestBuilder<TranscodeType> withPlaceholder(int resId) {
    // Whatever GlideRequestUtils.applySizeOverrides returns is cast back to this type, so it must
    // return a CuddleRequestBuilder or the cast throws ClassCastException.
    return (CuddleRequestBuilder<TranscodeType>) GlideRequestUtils.applySizeOverrides(this, resId);
  }
}
