package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c.m;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;

/**
 * Hands out CuddleRequestBuilder instead of plain f_2. The casts in asBitmap, asDrawable,
 * loadString and loadUri need the superclass to create builders through as().
 */
public class CuddleRequestManager extends g_2 {
  // Library entry points forward to the typed methods below.
  @Override public f_2 a(Uri uri) {
    return loadUri(uri);
  }

  @Override public f_2 a(Class resourceClass) {
    return as(resourceClass);
  }

  @Override public f_2 a(String string) {
    return loadString(string);
  }

  @Override public f_2 h() {
    return asBitmap();
  }

  @Override public f_2 i() {
    return asDrawable();
  }

  public CuddleRequestManager(c_2 glide, com.bumptech.glide.c.h lifecycle, m requestManagerTreeNode, Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  public <ResourceType> CuddleRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {

    // Constructs the builder directly rather than through super, so every builder from this
    // manager is a CuddleRequestBuilder.
    return new CuddleRequestBuilder<ResourceType>(a, this, resourceClass, b);
  }

  public CuddleRequestBuilder<Bitmap> asBitmap() {
    return (CuddleRequestBuilder<Bitmap>) super.h();
  }

  public CuddleRequestBuilder<Drawable> asDrawable() {
    return (CuddleRequestBuilder<Drawable>) super.i();
  }

  public CuddleRequestBuilder<Drawable> loadString(String string) {
    return (CuddleRequestBuilder<Drawable>) super.a(string);
  }

  public CuddleRequestBuilder<Drawable> loadUri(Uri uri) {
    return (CuddleRequestBuilder<Drawable>) super.a(uri);
  }

  // Options that are not GlideRequestOptions are wrapped into one before being applied.
  @Override protected void a(
      com.bumptech.glide.request.g toSet) {
    // Options that are already GlideRequestOptions pass through as is, so repeated calls never
    // nest wrappers.
    if (toSet instanceof GlideRequestOptions) {

      super.a(toSet);
    } else {

      super.a(new GlideRequestOptions().a(toSet));
    }
  }
}
