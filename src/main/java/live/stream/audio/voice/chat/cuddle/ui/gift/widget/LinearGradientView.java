/*
 * Draws a horizontal gradient bar with rounded corners whose colours follow a numeric level.
 * onMeasure fixes the height at 20dp, and onSizeChanged records the drawing rectangle. setLevel
 * picks a colour table through getColorsForLevel and puts a LinearGradient on the paint, which
 * onDraw uses to fill the rounded rectangle. setLevel only has an effect after the first
 * onSizeChanged; before that it returns without doing anything.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;

public class LinearGradientView extends View {
    private Paint paint;

    /**
     * Starts empty and then holds the table last chosen by setLevel; its length decides whether
     * gradientPositions is used.
     */
    int[] gradientColors = new int[0];
    /**
     * Four stops; past 0.8 the last colour fills the rest of the width. Bands of three colours
     * are spread evenly instead.
     */
    float[] gradientPositions = {0.0f, 0.2f, 0.5f, 0.8f};
    /**
     * Null until the first onSizeChanged; setLevel takes its right edge as the gradient's end.
     */
    private RectF gradientBounds;

    /**
     * Levels above 49 get four-colour tables that match gradientPositions; levels of 49 and below
     * get three-colour ones.
     */
    int[] colorsAbove99 = new int[]{
            Color.parseColor("#6e0111"),
            Color.parseColor("#de4a56"),
            Color.parseColor("#8d36ff"),
            Color.parseColor("#00ff9691") // Transparent at the end
    };


    int[] colorsAbove89 = new int[]{
            Color.parseColor("#4383c3"),
            Color.parseColor("#ca1af3"),
            Color.parseColor("#5de9ca"),
            Color.parseColor("#00bae7ff") // Transparent at the end
    };

    int[] colorsAbove79 = new int[]{
            Color.parseColor("#7c0000"),
            Color.parseColor("#e27600"),
            Color.parseColor("#e62cc3"),
            Color.parseColor("#00ffa940") // Transparent at the end
    };

    int[] colorsAbove69 = new int[]{
            Color.parseColor("#3022b3"),
            Color.parseColor("#ba6dd7"),
            Color.parseColor("#1ab5d6"),
            Color.parseColor("#00b37feb") // Transparent at the end
    };

    int[] colorsAbove59 = new int[]{
            Color.parseColor("#770083"),
            Color.parseColor("#e535eb"),
            Color.parseColor("#d4bb3a"),
            Color.parseColor("#00ff85c0") // Transparent at the end
    };

    int[] colorsAbove49 = new int[]{
            Color.parseColor("#ff0e3e65"),
            Color.parseColor("#ff0fb0ff"),
            Color.parseColor("#ff3ccf99"),
            Color.parseColor("#0069c0ff") // Transparent at the end
    };


    int[] colorsAbove39 = new int[]{
            Color.parseColor("#ffe17a5d"),
            Color.parseColor("#ffff8b64"),
            Color.parseColor("#00ff7a45") // Transparent at the end
    };

    int[] colorsAbove29 = new int[]{
            Color.parseColor("#fffcaa12"),
            Color.parseColor("#fff5b433"),
            Color.parseColor("#00ffc069") // Transparent at the end
    };

    int[] colorsAbove20 = new int[]{
            Color.parseColor("#ffa173ff"),
            Color.parseColor("#ffc36ff8"),
            Color.parseColor("#00ec6bf2") // Transparent at the end
    };

    int[] colorsDefault = new int[]{
            Color.parseColor("#6F58FF"),
            Color.parseColor("#2ebda6ff"),
            Color.parseColor("#00ff85c0") // Transparent at the end
    };

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change, but the shader made in setLevel keeps the old width until
        // setLevel runs again.
        gradientBounds = new RectF(0, 0, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dimensions from the super call are replaced by setMeasuredDimension below, and the
        // height spec is ignored, so the height is always 20dp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Default width
        int defaultSize = ScreenUtil.dpToPx(230);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(widthMeasureSpec);

        int resolvedWidth;

        // Resolve width based on measure spec
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                resolvedWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                resolvedWidth = Math.min(defaultSize, widthSize); // Limit by parent
                break;
            case MeasureSpec.UNSPECIFIED:
                resolvedWidth = defaultSize;
                break;
            default:
                resolvedWidth = 0;
        }

        setMeasuredDimension(resolvedWidth, ScreenUtil.dpToPx(20));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the rounded rect with the gradient paint
        canvas.drawRoundRect(
                gradientBounds,
                (float) ScreenUtil.dpToPx(16),
                (float) ScreenUtil.dpToPx(16),
                paint
        );
    }


    public void setLevel(int level) {
        if (gradientBounds == null) return;
        // getColorsForLevel returns one of the table fields itself, not a copy. In the shader
        // below, four colours use the fixed stops, while three are spaced evenly because the
        // positions are null. The gradient spans x from 0 to the right edge, exactly the rect's
        // width, so the MIRROR tiling never shows.
        gradientColors = getColorsForLevel(level);
        // Update the paint with new colors and positions
        paint.setShader(
                new LinearGradient(
                        0,
                        0,
                        gradientBounds.right,
                        0,
                        gradientColors,
                        gradientColors.length == gradientPositions.length ? gradientPositions : null,
                        Shader.TileMode.MIRROR
                )
        );
        // Only the shader changed, so a redraw is enough and no new layout is requested.
        invalidate(); // Redraw the view
    }

    public int[] getColorsForLevel(int level) {
        // Checks run from the highest threshold down with strict comparisons, so the first match
        // wins. For example, 100 gets colorsAbove99, 99 gets colorsAbove89, 30 gets colorsAbove29
        // and 21 gets colorsAbove20, while 20, zero and negative levels fall to colorsDefault.
        if (level > 99) {
            return colorsAbove99;
        }
        if (level > 89) {
            return colorsAbove89;
        }
        if (level > 79) {
            return colorsAbove79;
        }
        if (level > 69) {
            return colorsAbove69;
        }
        if (level > 59) {
            return colorsAbove59;
        }
        if (level > 49) {
            return colorsAbove49;
        }
        if (level > 39) {
            return colorsAbove39;
        }
        if (level > 29) {
            return colorsAbove29;
        }
        if (level > 20) {
            return colorsAbove20;
        }
        return colorsDefault;
    }
}
