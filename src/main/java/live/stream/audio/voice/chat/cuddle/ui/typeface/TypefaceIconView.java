/*
 * A text view whose whole text is one glyph from an icon font. The constructor reads the glyph
 * code and color from XML attributes and loads the icon font through TypefaceLoader's cache. The
 * pattern setters then map icon size, color and code onto the text view's own text size, color and
 * text.
 */
package live.stream.audio.voice.chat.cuddle.ui.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import live.stream.audio.voice.chat.cuddle.R;

public class TypefaceIconView extends AppCompatTextView {

    String fontName;
    int pattern;

    public TypefaceIconView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceIconView, defStyle, 0);
        fontName = "castbox_icons.ttf";
        try {
            // Attribute index 0 is the glyph code and index 1 is the color; missing values fall
            // back to R.integer.none and black. An exception here skips the remaining setup steps,
            // but the finally block still recycles the array.
            setPattern(a.getInteger(0, context.getResources().getInteger(R.integer.none)));
            setPatternColor(a.getColor(1, Color.BLACK));
            setTypeface(TypefaceLoader.loadTypeface(context, fontName));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    private void setTypeface(int previousTypefaceStyle) {
        if (!TextUtils.isEmpty(fontName)) {
            Typeface typeface = TypefaceLoader.loadTypeface(getContext(), fontName);
            if (typeface != null) {
                setTypeface(typeface, previousTypefaceStyle);
            }
        }
    }

    public void setPatternSize(float value) {
        // Treats the value as scaled pixels, so setPatternSize(24) gives 24sp; use
        // setPatternSizeWithUnit for any other unit.
        setPatternSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setPatternSizeWithUnit(int unit, float size) {
        super.setTextSize(unit, size);
    }

    public float getPatternSize() {
        return getTextSize();
    }

    public void setPatternColor(int color) {
        super.setTextColor(color);
    }

    public int getPatternColor() {
        return getCurrentTextColor();
    }

    public void setPattern(int symbol) {
        // The char cast keeps only the low 16 bits, so a code such as 0x1F600 is displayed as
        // 0xF600, while getPattern still returns the full int.
        char[] chars = {(char) symbol};
        pattern = symbol;
        super.setText(chars, 0, chars.length);
    }

    public int getPattern() {
        return pattern;
    }

    public final int getIcon() {
        return pattern;
    }
}
