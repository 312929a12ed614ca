/*
 * Text view that draws a three-pixel, anti-aliased line across its full width at half its height,
 * over the normal text, in red unless recolored. Every constructor builds the paint, and
 * setLineColor updates both the field and the paint, then redraws.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DeleteLineTextView extends AppCompatTextView {
    int lineColor = Color.RED;
    private Paint paint;

    public DeleteLineTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public DeleteLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the line lands on top of it; integer division puts the line
        // just above true center on odd heights, e.g. a height of 25 draws at y 12.
        super.onDraw(canvas);
        // strike-through line across the vertical middle
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        paint.setColor(color);
        invalidate();
    }

}
