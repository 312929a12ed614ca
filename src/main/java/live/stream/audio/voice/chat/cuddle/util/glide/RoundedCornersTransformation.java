/*
 * A Glide bitmap transformation that redraws an image with a separate radius for each corner.
 * transform paints the source through a shader into a bitmap taken from the pool, shaping it with
 * rounded rectangles. Before that, selectConfig and convertConfig bring the source into a config
 * the canvas can draw. equals, hashCode and updateDiskCacheKey depend only on the four radii, so
 * Glide's memory and disk caches keep results for different radii apart.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private static final byte[] ID_BYTES = "fm.castbox.audio.radio.podcast.util.glide.CustomRoundedCorners".getBytes(CHARSET);

    private final int topLeftRadius;
    private final int topRightRadius;
    private final int bottomLeftRadius;
    private final int bottomRightRadius;

    public RoundedCornersTransformation(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
        // When no radius is above zero there is nothing to round, so the source is returned
        // unchanged and nothing is taken from the pool.
        if (topLeftRadius <= 0 && topRightRadius <= 0 && bottomLeftRadius <= 0 && bottomRightRadius <= 0) {
            return toTransform;
        }

        Bitmap.Config config = selectConfig(toTransform);
        Bitmap converted = convertConfig(pool, toTransform);

        Bitmap result = pool.get(converted.getWidth(), converted.getHeight(), config);
        // Marks the result as having transparency, because the pixels outside the rounded shape
        // stay cleared.
        result.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(converted, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rectF = new RectF(0.0f, 0.0f, result.getWidth(), result.getHeight());
        Canvas canvas = new Canvas(result);
        // Clears any pixels left in the reused pooled bitmap, so only the painted shape shows.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (topLeftRadius == topRightRadius && topLeftRadius == bottomLeftRadius && topLeftRadius == bottomRightRadius) {
            canvas.drawRoundRect(rectF, topLeftRadius, topLeftRadius, paint);
        } else {
            // With uneven radii, the whole image is drawn with the largest radius and then each
            // corner with a smaller radius is repainted. For radii 8, 8, 0, 0, maxRadius is 8: the
            // full rectangle gets radius 8, and 8x8 squares at both bottom corners are drawn with
            // radius 0, which gives square bottom corners.
            int maxRadius = Math.max(Math.max(topLeftRadius, topRightRadius),
                    Math.max(bottomLeftRadius, bottomRightRadius));

            //fill center
            canvas.drawRoundRect(rectF, maxRadius, maxRadius, paint);
            if (topLeftRadius != maxRadius) {
                // Each patch is a maxRadius square at its corner, large enough to cover the area
                // the larger rounding cut away.
                RectF rectFLeftTop = new RectF(0, 0, maxRadius, maxRadius);
                canvas.drawRoundRect(rectFLeftTop, topLeftRadius, topLeftRadius, paint);
            }
            if (topRightRadius != maxRadius) {
                RectF rectFRightTop = new RectF(rectF.right - maxRadius, 0, rectF.right, maxRadius);
                canvas.drawRoundRect(rectFRightTop, topRightRadius, topRightRadius, paint);
            }
            if (bottomLeftRadius != maxRadius) {
                RectF rectFLeftBottom = new RectF(0, rectF.bottom - maxRadius, maxRadius, rectF.bottom);
                canvas.drawRoundRect(rectFLeftBottom, bottomLeftRadius, bottomLeftRadius, paint);
            }
            if (bottomRightRadius != maxRadius) {
                RectF rectFRightBootom = new RectF(rectF.right - maxRadius, rectF.bottom - maxRadius, rectF.right, rectF.bottom);
                canvas.drawRoundRect(rectFRightBootom, bottomRightRadius, bottomRightRadius, paint);
            }
        }

        // Detaches the canvas from result before result is returned.
        canvas.setBitmap(null);

        // Only an intermediate copy made by convertConfig goes back to the pool; the source bitmap
        // belongs to the caller.
        if (!converted.equals(toTransform)) {
            pool.put(converted);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).topLeftRadius == topLeftRadius
                && ((RoundedCornersTransformation) o).topRightRadius == topRightRadius
                && ((RoundedCornersTransformation) o).bottomLeftRadius == bottomLeftRadius
                && ((RoundedCornersTransformation) o).bottomRightRadius == bottomRightRadius;
    }

    @Override
    public int hashCode() {
        // Hashes the same radius-based string that matches what equals compares, so equal objects
        // hash alike.
        return getIdString().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getIdString().getBytes(CHARSET));
    }

    private String getIdString() {
        return String.format("%s:leftTopRadius=%s,rightTopRadius=%s,leftBottomRadius=%s,rightBottomRadius=%s", "fm.castbox.audio.radio.podcast.util.glide.CustomRoundedCorners", topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    private Bitmap.Config selectConfig(Bitmap bitmap) {
        // RGBA_F16 exists only from API 26, so older devices always get ARGB_8888.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Bitmap.Config.ARGB_8888;
        }

        Bitmap.Config currentConfig = bitmap.getConfig();
        Bitmap.Config config;
        // A half-float source keeps RGBA_F16; every other config is drawn as ARGB_8888.
        if (Bitmap.Config.RGBA_F16.equals(currentConfig)) {
            config = Bitmap.Config.RGBA_F16;
        } else {
            config = Bitmap.Config.ARGB_8888;
        }

        return config;
    }

    private Bitmap convertConfig(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap bitmap) {
        Bitmap.Config config = selectConfig(bitmap);
        // A source already in the chosen config is used as is; otherwise it is drawn into a pooled
        // bitmap of the same size in that config.
        if (config.equals(bitmap.getConfig())) {
            return bitmap;
        }

        Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), config);
        new Canvas(result).drawBitmap(bitmap, 0, 0, null);
        return result;
    }

}
