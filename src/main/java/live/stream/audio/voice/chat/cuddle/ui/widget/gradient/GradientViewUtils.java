package live.stream.audio.voice.chat.cuddle.ui.widget.gradient;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import kotlin.Metadata;

import live.stream.audio.voice.chat.cuddle.R;

@Metadata(mv = {1, 1, 15}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0002J\u001c\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f\u00a8\u0006\r", d2 = {"Llive/stream/audio/voice/chat/cuddle/ui/widget/gradient/GradientViewUtils;", "", "()V", "getGradOrientation", "Landroid/graphics/drawable/GradientDrawable$Orientation;", "orientation", "", "getGradientDrawable", "Landroid/graphics/drawable/GradientDrawable;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "app_viviRelease"})
public final class GradientViewUtils {
    public static final GradientViewUtils INSTANCE = new GradientViewUtils();

    private GradientViewUtils() {

    }

    public final GradientDrawable getGradientDrawable(Context context, AttributeSet attrs){

        TypedArray typedArray = context != null?context.obtainStyledAttributes(attrs,R.styleable.GradientView):null;
        if (typedArray!=null){
            GradientDrawable gradientDrawable = new GradientDrawable();
            float radius = typedArray.getDimension(0,-1f);
            if (radius>0) {
                gradientDrawable.setCornerRadius(radius);
            }
            int colorstart = typedArray.getColor(3,0);
            int colorcenter = typedArray.getColor(1,0);
            int colorend = typedArray.getColor(2,0);
            if (colorstart!=0&&colorend!=0){
                int[] colors = colorcenter!=0?new int[]{colorstart,colorcenter,colorend}:new int[]{colorstart,colorend};
                gradientDrawable.setColors(colors);
                int gradienttype =typedArray.getInt(4,-1);
                int type;
                switch (gradienttype){
                    case 1:
                         type=1;
                    break;
                    case 2:
                         type =2;
                    break;
                    default:
                        type = 0;
                        gradientDrawable.setOrientation(getGradOrientation(typedArray.getInt(5,-1)));

                }
                gradientDrawable.setGradientType(type);

            }
            int solid = typedArray.getColor(6,0);
            if(solid!=0){
                gradientDrawable.setColor(solid);
            }

            int strokecolor = typedArray.getColor(7,0);
            int strokewidth = typedArray.getDimensionPixelSize(8,-1);

            if(strokecolor!=0&&strokewidth>0){
                gradientDrawable.setStroke(strokewidth,strokecolor);
            }
            typedArray.recycle();
            return gradientDrawable;
           }

        return null;

    }

    private final GradientDrawable.Orientation getGradOrientation(int orientation) {
        GradientDrawable.Orientation gradOrientation;
        switch(orientation) {
            case 0:
                gradOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 1:
                gradOrientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 2:
                gradOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 3:
                gradOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 4:
                gradOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 5:
                gradOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                gradOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            default:
                gradOrientation = GradientDrawable.Orientation.TL_BR;
        }

        return gradOrientation;
    }

}
