package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed wrapper over f_2. Every setter calls the superclass and casts the result back so chained
 * calls keep this type. The cast throws ClassCastException if the superclass ever returns a
 * builder of another class.
 */
public class CuddleRequestBuilder<TranscodeType> extends f_2 implements Cloneable {

  // Library entry points forward to the typed methods below.
  @Override public f_2 a() {
    // a(), b() and clone() all route through copy(), so every copy path yields the same typed
    // builder.
    return copy();
  }

  @Override public f_2 a(Uri uri) {
    return loadUri(uri);
  }

  /**
   * Both a(a_2) and b(a_2) end in setRequestOptions, which calls super.a; the superclass b(a_2) is
   * never reached from here.
   */
  @Override public f_2 a(com.bumptech.glide.request.a_2 requestOptions) {
    return setRequestOptions(requestOptions);
  }

  @Override public f_2 a(com.bumptech.glide.request.f thumbnail) {
    return setThumbnail(thumbnail);
  }

  @Override public f_2 a(Object model) {
    return load(model);
  }

  @Override public f_2 a(String string) {
    return loadString(string);
  }

  /**
   * From here on the overrides are declared to return a_2, but each still hands back this builder
   * through its typed setter.
   */
  @Override public com.bumptech.glide.request.a_2 a(float sizeMultiplier) {
    return setSizeMultiplier(sizeMultiplier);
  }

  @Override public com.bumptech.glide.request.a_2 a(int placeholderRes) {
    return setPlaceholderRes(placeholderRes);
  }

  @Override public com.bumptech.glide.request.a_2 a(Priority priority) {
    return setPriority(priority);
  }

  @Override public com.bumptech.glide.request.a_2 a(DecodeFormat decodeFormat) {
    return setDecodeFormat(decodeFormat);
  }

  @Override public com.bumptech.glide.request.a_2 a(com.bumptech.glide.load.c key) {
    return setLoadKey(key);
  }

  @Override public com.bumptech.glide.request.a_2 a(com.bumptech.glide.load.e option, Object value) {
    return setOption(option, value);
  }

  @Override public com.bumptech.glide.request.a_2 a(com.bumptech.glide.load.engine.h diskCacheStrategy) {
    return setDiskCacheStrategy(diskCacheStrategy);
  }

  @Override public com.bumptech.glide.request.a_2 a(i transformation) {
    return setTransformation(transformation);
  }

  @Override public com.bumptech.glide.request.a_2 a(DownsampleStrategy downsampleStrategy) {
    return setDownsample(downsampleStrategy);
  }

  @Override public com.bumptech.glide.request.a_2 a(Class resourceClass) {
    return setResourceClass(resourceClass);
  }

  @Override public com.bumptech.glide.request.a_2 a(boolean isTransitionEnabled) {
    return setTransitionEnabled(isTransitionEnabled);
  }

  @Override public com.bumptech.glide.request.a_2 a(i[] transformations) {
    return setTransformations(transformations);
  }

  @Override public f_2 b(com.bumptech.glide.request.f thumbnail) {
    return addThumbnail(thumbnail);
  }

  @Override public com.bumptech.glide.request.a_2 b() {
    return copy();
  }

  @Override public com.bumptech.glide.request.a_2 b(int errorRes) {
    return setErrorRes(errorRes);
  }

  @Override public com.bumptech.glide.request.a_2 b(int width, int height) {
    return setOverrideSize(width, height);
  }

  @Override public com.bumptech.glide.request.a_2 b(com.bumptech.glide.request.a_2 requestOptions) {
    return setRequestOptions(requestOptions);
  }

  @Override public com.bumptech.glide.request.a_2 b(boolean skipMemoryCache) {
    return setSkipMemoryCache(skipMemoryCache);
  }

  @Override public com.bumptech.glide.request.a_2 c(int fallbackRes) {
    return setFallbackRes(fallbackRes);
  }

  /**
   * Never throws CloneNotSupportedException here; the copy comes from the superclass a().
   */
  @Override public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override public com.bumptech.glide.request.a_2 d(int retryCount) {
    return setRetryCount(retryCount);
  }

  @Override public com.bumptech.glide.request.a_2 e() {
    return applyCenterCrop();
  }

  @Override public com.bumptech.glide.request.a_2 f() {
    return applyFitCenter();
  }

  @Override public com.bumptech.glide.request.a_2 g() {
    return applyCenterInside();
  }

  @Override public com.bumptech.glide.request.a_2 h() {
    return applyCircleCrop();
  }

  @Override public com.bumptech.glide.request.a_2 i() {
    return applyOptionalCenterCrop();
  }

  @Override public com.bumptech.glide.request.a_2 j() {
    return applyOptionalFitCenter();
  }

  @Override public com.bumptech.glide.request.a_2 k() {
    return applyOptionalCenterInside();
  }

  /**
   * Package-private, so builders are created only inside this package, as CuddleRequestManager.as
   * does.
   */
  CuddleRequestBuilder(c_2 glide, g_2 requestManager, Class transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public CuddleRequestBuilder<TranscodeType> setSizeMultiplier(
      float sizeMultiplier) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
  }

  public CuddleRequestBuilder<TranscodeType> setTransitionEnabled(
      boolean isTransitionEnabled) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(isTransitionEnabled);
  }

  public CuddleRequestBuilder<TranscodeType> setDiskCacheStrategy(
      com.bumptech.glide.load.engine.h diskCacheStrategy) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
  }

  public CuddleRequestBuilder<TranscodeType> setPriority(
      Priority priority) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(priority);
  }

  public CuddleRequestBuilder<TranscodeType> setPlaceholderRes(
      int placeholderRes) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(placeholderRes);
  }

  public CuddleRequestBuilder<TranscodeType> setErrorRes(int errorRes) {
    return (CuddleRequestBuilder<TranscodeType>) super.b(errorRes);
  }

  public CuddleRequestBuilder<TranscodeType> setFallbackRes(
      int fallbackRes) {

    return (CuddleRequestBuilder<TranscodeType>) super.c(fallbackRes);
  }

  public CuddleRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
    return (CuddleRequestBuilder<TranscodeType>) super.b(skipMemoryCache);
  }

  /**
   * Width and height pass through unchanged; no range check is made at this level.
   */
  public CuddleRequestBuilder<TranscodeType> setOverrideSize(int width,
      int height) {
    return (CuddleRequestBuilder<TranscodeType>) super.b(width, height);
  }

  public CuddleRequestBuilder<TranscodeType> setRetryCount(int retryCount) {
    return (CuddleRequestBuilder<TranscodeType>) super.d(retryCount);
  }

  public CuddleRequestBuilder<TranscodeType> setLoadKey(com.bumptech.glide.load.c key) {
    return (CuddleRequestBuilder<TranscodeType>) super.a(key);
  }

  /**
   * Y ties the value type to the option at compile time. The raw a(option, value) override skips
   * that check.
   */
  public <Y> CuddleRequestBuilder<TranscodeType> setOption(
      com.bumptech.glide.load.e<Y> option, Y value) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(option, value);
  }

  public CuddleRequestBuilder<TranscodeType> setResourceClass(
      Class<?> resourceClass) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(resourceClass);
  }

  public CuddleRequestBuilder<TranscodeType> setDecodeFormat(
      DecodeFormat decodeFormat) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(decodeFormat);
  }

  public CuddleRequestBuilder<TranscodeType> setDownsample(
      DownsampleStrategy downsampleStrategy) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyCenterCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.e();
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyFitCenter() {
    return (CuddleRequestBuilder<TranscodeType>) super.f();
  }

  public CuddleRequestBuilder<TranscodeType> applyCenterInside() {
    return (CuddleRequestBuilder<TranscodeType>) super.g();
  }

  @SuppressWarnings("CheckResult")
  public CuddleRequestBuilder<TranscodeType> applyCircleCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.h();
  }

  @SuppressWarnings({ "CheckResult", "deprecation" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalCenterCrop() {

    return (CuddleRequestBuilder<TranscodeType>) super.i();
  }

  @SuppressWarnings({ "CheckResult", "unchecked" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalFitCenter() {

    return (CuddleRequestBuilder<TranscodeType>) super.j();
  }

  public CuddleRequestBuilder<TranscodeType> setTransformation(
      com.bumptech.glide.load.i<Bitmap> transformation) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(transformation);
  }

  /**
   * The varargs array, including an empty one, is passed on as is.
   */
  public CuddleRequestBuilder<TranscodeType> setTransformations(
      com.bumptech.glide.load.i<Bitmap>... transformations) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(transformations);
  }

  @SuppressWarnings({ "CheckResult", "deprecation" })
  public CuddleRequestBuilder<TranscodeType> applyOptionalCenterInside() {

    return (CuddleRequestBuilder<TranscodeType>) super.k();
  }

  public CuddleRequestBuilder<TranscodeType> setRequestOptions(
      com.bumptech.glide.request.a_2<?> requestOptions) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(requestOptions);
  }

  public CuddleRequestBuilder<TranscodeType> setThumbnail(
      com.bumptech.glide.request.f<TranscodeType> thumbnail) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(thumbnail);
  }

  /**
   * Goes to super.b, while setThumbnail goes to super.a. The two are separate superclass calls and
   * not interchangeable.
   */
  public CuddleRequestBuilder<TranscodeType> addThumbnail(
      com.bumptech.glide.request.f<TranscodeType> thumbnail) {

    return (CuddleRequestBuilder<TranscodeType>) super.b(thumbnail);
  }

  /**
   * The model is passed as is, with no null check at this level.
   */
  public CuddleRequestBuilder<TranscodeType> load(
      Object model) {
    return (CuddleRequestBuilder<TranscodeType>) super.a(model);
  }

  public CuddleRequestBuilder<TranscodeType> loadString(
      String string) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(string);
  }

  public CuddleRequestBuilder<TranscodeType> loadUri(
      Uri uri) {

    return (CuddleRequestBuilder<TranscodeType>) super.a(uri);
  }

  public CuddleRequestBuilder<TranscodeType> copy() {
    return (CuddleRequestBuilder<TranscodeType>) super.a();
  }

  /**
   * Delegates to GlideRequestUtils.applySizeOverrides with resId. The cast back requires that call
   * to return a CuddleRequestBuilder.
   */
  public CuddleRequestBuilder<TranscodeType> withPlaceholder(int resId) {
    return (CuddleRequestBuilder<TranscodeType>) GlideRequestUtils.applySizeOverrides(this, resId);
  }
}
