package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out CuddleRequestBuilder instead of plain RequestBuilder. The casts in asBitmap, asDrawable,
 * loadString and loadUri need the superclass to create builders through as().
 */
public class CuddleRequestManager extends RequestManager {
  // Library entry points forward to the typed methods below.
  @Override public CuddleRequestBuilder<Drawable> load(Uri uri) {
    return loadUri(uri);
  }

  @Override public CuddleRequestBuilder<Drawable> load(String string) {
    return loadString(string);
  }

  public CuddleRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override public <ResourceType> CuddleRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {

    // Constructs the builder directly rather than through super, so every builder from this
    // manager is a CuddleRequestBuilder.
    return new CuddleRequestBuilder<ResourceType>(glide, this, resourceClass, context);
  }

  @Override public CuddleRequestBuilder<Bitmap> asBitmap() {
    return (CuddleRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override public CuddleRequestBuilder<Drawable> asDrawable() {
    return (CuddleRequestBuilder<Drawable>) super.asDrawable();
  }

  public CuddleRequestBuilder<Drawable> loadString(String string) {
    return (CuddleRequestBuilder<Drawable>) super.load(string);
  }

  public CuddleRequestBuilder<Drawable> loadUri(Uri uri) {
    return (CuddleRequestBuilder<Drawable>) super.load(uri);
  }

  // Options that are not GlideRequestOptions are wrapped into one before being applied.
  @Override protected synchronized void setRequestOptions(
      RequestOptions toSet) {
    // Options that are already GlideRequestOptions pass through as is, so repeated calls never
    // nest wrappers.
    if (toSet instanceof GlideRequestOptions) {

      super.setRequestOptions(toSet);
    } else {

      super.setRequestOptions(new GlideRequestOptions().apply(toSet));
    }
  }
}
