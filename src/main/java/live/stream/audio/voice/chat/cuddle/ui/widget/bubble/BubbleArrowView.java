/*
 * Draws the bubble's arrow image turned toward one of four directions: setGravity maps the
 * direction to a rotation, onMeasure swaps width and height for the sideways directions so the
 * turned bitmap fits, and onDraw rotates the canvas about the view centre to paint the bitmap
 * there.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 气泡箭头View
 * 方向: 0 左, 1 上, 2 右, 3 下
 */
public class BubbleArrowView extends ImageView {
    private Bitmap arrowBitmap;
    /**
     * Starts at direction 3, which has rotation 0, so ImageView measures and draws the image
     * unturned.
     */
    private int gravity = 3;
    private int rotation = 0;
    private Paint paint;

    public BubbleArrowView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if(drawable != null && drawable instanceof BitmapDrawable) {
            // 左右方向时箭头旋转了90度, 宽高互换
            if(gravity == 0 || gravity == 2) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if(bitmap != null) {
                    // The measure specs are ignored and the bitmap's size is used swapped, e.g. a
                    // bitmap 30 wide and 20 tall measures 20 wide and 30 tall.
                    setMeasuredDimension(bitmap.getHeight(), bitmap.getWidth());
                    return;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first bitmap found is kept and reused on every later draw.
        if(arrowBitmap == null) {
            arrowBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        if(arrowBitmap == null) {
            super.onDraw(canvas);
            return ;
        }
        if(rotation != 0) {
            // The bitmap is drawn centred while the canvas is turned about its centre, which keeps
            // it inside the swapped bounds; the second rotate undoes the turn so the canvas is
            // left as received.
            canvas.rotate(rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.drawBitmap(arrowBitmap, canvas.getWidth() / 2 - arrowBitmap.getWidth() / 2, canvas.getHeight() / 2 - arrowBitmap.getHeight() / 2, paint);
            canvas.rotate(-rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Values outside 0 to 3, such as the automatic 4, leave the previous rotation in place.
        switch (gravity) {
            case 0:
                rotation = 90;
                break;
            case 1:
                rotation = 180;
                break;
            case 2:
                rotation = 270;
                break;
            case 3:
                rotation = 0;
                break;
        }
    }
}
