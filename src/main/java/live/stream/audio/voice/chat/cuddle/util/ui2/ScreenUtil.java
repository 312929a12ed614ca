package live.stream.audio.voice.chat.cuddle.util.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes, dp/sp conversions and status bar styling. Conversions use the system display
 * metrics, so they need no context; sizes are rounded to whole pixels.
 */
public class ScreenUtil {

  private static DisplayMetrics metrics() {
    return Resources.getSystem().getDisplayMetrics();
  }

  public static int dp(int dp) {
    return dpToPx((float) dp);
  }

  public static int dip2px(int dp) {
    return dpToPx((float) dp);
  }

  public static int dp2px(int dp) {
    return dpToPx((float) dp);
  }

  public static int dpToPx(int dp) {
    return dpToPx((float) dp);
  }

  public static int dpToPx(float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
  }

  public static float spToPx(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
  }

  /** Falls back to the system metrics when no context is given. */
  public static int getScreenWidth(Context context) {
    return (context == null ? metrics() : context.getResources().getDisplayMetrics()).widthPixels;
  }

  public static int screenWidth(Context context) {
    return getScreenWidth(context);
  }

  public static int getScreenHeight(Context context) {
    return (context == null ? metrics() : context.getResources().getDisplayMetrics()).heightPixels;
  }

  /** One of Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. */
  public static int getScreenOrientation(Context context) {
    return context.getResources().getConfiguration().orientation;
  }

  /** The height of the system status bar, or 0 when the platform gives none. */
  public static int getStatusBarHeight(Activity activity) {
    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
  }

  public static void setStatusBarColor(Activity activity, int color) {
    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
  }

  /** Colours the status bar and lets the content draw beneath it. */
  public static void setStatusBarColorWithTranslucent(Activity activity, int color) {
    setStatusBarColor(activity, color);
    View decor = activity.getWindow().getDecorView();
    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }

  /** Dark status bar icons and text on a light bar when darkText is true, light ones otherwise. */
  public static void setStatusTextColorV2(Activity activity, boolean darkText) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decor.setSystemUiVisibility(flags);
  }

  /** A dark theme gets light status bar text, a light theme dark text. */
  public static void setStatusBarTheme(Activity activity, boolean darkTheme) {
    setStatusTextColorV2(activity, !darkTheme);
  }

  public static void setStatusBarTransparent(Activity activity, boolean darkText) {
    setStatusBarColorWithTranslucent(activity, Color.TRANSPARENT);
    setStatusTextColorV2(activity, darkText);
  }

  /** Content is laid out behind the status and navigation bars. */
  public static void setImmersive(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
  }

  /** Full-screen window with a transparent status bar, as the sign-in screen shows. */
  public static void setupWindow(Activity activity) {
    setStatusBarTransparent(activity, false);
  }
}
