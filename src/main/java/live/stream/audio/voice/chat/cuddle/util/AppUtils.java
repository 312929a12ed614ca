/*
 * Static helpers that read app and device facts from the Android platform: install channel,
 * version name and code, locale tag, advertising and Android IDs, the top task and the current
 * process. getInstallChannel keeps its value in a static field and in AppPreferences, so later
 * calls skip both the preference read and the fallback. needsUpdate and isVersionSufficient build
 * on getBaseVersionName, which builds on getVersionName. Most lookups that can fail log or swallow
 * the exception and return a default such as an empty string, zero, false or null.
 */
package live.stream.audio.voice.chat.cuddle.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import app.log.Logger;

public class AppUtils {
    /**
     * Looks in three places in order: the static cache, the stored "install_channel" preference,
     * then getGpChannel. A value from the fallback is written back to preferences so it is found
     * there after a restart. Each step runs only while the value is still empty, so a stored
     * non-empty channel always wins over the fallback.
     */
    public static String getInstallChannel(AppPreferences appPreferences) {
        if (TextUtils.isEmpty(installChannel)) {
            installChannel = appPreferences.getString("install_channel", null);
        }

        if (TextUtils.isEmpty(installChannel)) {
            installChannel = getGpChannel();
            appPreferences.setString("install_channel", installChannel);
        }
        return installChannel;
    }

    public static Boolean isSsChannel(){ return TextUtils.equals(getGpChannel(), "ss"); }
    public static Boolean isViviChannel(){ return TextUtils.equals(getViviChannel(), "vivi"); }
    public static Boolean isCuddleLiteChannel(){ return TextUtils.equals(getViviChannel(), "cuddlelite"); }
    public static Boolean isChatroomChannel(){ return TextUtils.equals(getViviChannel(), "chatroom"); }

    /**
     * Process-wide cache that getInstallChannel fills. It starts null, so the first call in a
     * process goes on to the preferences.
     */
    private static String installChannel;

    // gp 渠道；
    public static String getGpChannel(){
        return "gp";
    }
    public static String getViviChannel(){
        return "vivi";
    }

    public static String  getHwChannel(){
        return "hw";
    }

    /**
     * Starts as "" and keeps that value when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("PackageManager.NameNotFoundException");
        }
        return versionName;
    }

    public static Long getVersionCode(Context context) {
        Long versionCode = 0L;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // From API 28 the long code is read, which also carries the major part of the version
            // code. Earlier platforms only have the int field, which is widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = (long)pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("PackageManager.NameNotFoundException");
        }
        return versionCode;
    }

    /**
     * Keeps the text before the last '-', e.g. "2.4.1-release" gives "2.4.1". The version name
     * must contain a '-', because lastIndexOf returns -1 otherwise and substring then throws.
     */
    public static String getBaseVersionName(Context context) {
        String version = getVersionName(context);
        return version.substring(0, version.lastIndexOf('-'));
    }

    public static boolean isVersionSufficient(Context context, String minAppVersion) {
        return !needsUpdate(context, minAppVersion);
    }

    /**
     * Compares only the first three dot-separated numbers, major first, so minor and patch count
     * only on ties. Example: minimum "2.3.1" against current "2.3.0-release" uses base "2.3.0";
     * majors and minors tie and 1 > 0, so the result is true. If either side has fewer than three
     * parts, the comparison is skipped and false is returned. A non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static boolean needsUpdate(Context context, String minAppVersion) {

        boolean needsUpdate = false;
        String[] verMinStr = minAppVersion.trim().split("\\.");
        String[] verCurStr = getBaseVersionName(context).trim().split("\\.");

        if(verCurStr.length > 2 && verMinStr.length > 2) {

            int verMin1 = Integer.parseInt(verMinStr[0]);
            int verMin2 = Integer.parseInt(verMinStr[1]);
            int verMin3 = Integer.parseInt(verMinStr[2]);

            int verCur1 = Integer.parseInt(verCurStr[0]);
            int verCur2 = Integer.parseInt(verCurStr[1]);
            int verCur3 = Integer.parseInt(verCurStr[2]);

            if(verMin1 < verCur1) {
                // Sufficient version
            } else if(verMin1 == verCur1) {
                if(verMin2 < verCur2) {
                    // Sufficient version
                } else if(verMin2 == verCur2) {
                    if(verMin3 <= verCur3) {
                        // Sufficient version
                    } else {
                        needsUpdate = true;
                    }

                } else {
                    needsUpdate = true;
                }
            } else {
                needsUpdate = true;
            }
        }

        // Reads the base version a second time, which queries the package manager again.
        Logger.info("current version %s min app version %s needUpdate %s",getBaseVersionName(context).trim(),minAppVersion.trim(),needsUpdate);
        return needsUpdate;
    }

    /**
     * Opens this package's store page through the market: scheme. Any failure, such as no activity
     * handling that URI, is logged and ignored.
     */
    public static void gotoGooglePlayMarket(Context mContext) {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.error("Could't gotoGooglePlayerMarket");
        }
    }

    /**
     * One line of Build fields: product with OS release, board, manufacturer with device, build ID
     * with build type, then model.
     */
    public static String getDeviceInfo() {
        return String.format("%s(%s) - %s - %s(%s) - %s(%s) - %s", Build.PRODUCT, Build.VERSION.RELEASE, Build.BOARD, Build.MANUFACTURER, Build.DEVICE, Build.ID, Build.TYPE, Build.MODEL);
    }

    /**
     * The result depends only on whether getPackageInfo throws NameNotFoundException; the returned
     * info is never read.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 256);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * True only when the top activity of the first running task belongs to this package; no task
     * info means false.
     */
    public static boolean isAppForeground(Context context) {
        ComponentName topActivity = getTopActivity(context);
        if (topActivity == null) {
            return false;
        }
        return TextUtils.equals(topActivity.getPackageName(), context.getPackageName());
    }

    public static ComponentName getTopActivity(Context context) {
        RunningTaskInfo taskInfo = getRunningTaskInfo(context);
        if (taskInfo == null) return null;
        return taskInfo.topActivity;
    }

    /**
     * Asks for at most one task, the most recent. A null context, any exception from the call, or
     * an empty list all become null, so callers need only one null check.
     */
    public static RunningTaskInfo getRunningTaskInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = null;
        try {
            runningTaskInfos = am.getRunningTasks(1);
        } catch (Exception e) {
            Logger.error("get running tasks error: %s", e);
            return null;
        }
        if (runningTaskInfos == null || runningTaskInfos.size() == 0) return null;
        return runningTaskInfos.get(0);
    }

    /**
     * Builds a lowercased tag from the first configured locale. Language and country are joined by
     * '-', e.g. "en-us". When both parts are equal, as with "fr" and "FR", only the language is
     * kept. An empty country leaves a trailing hyphen, as in "en-".
     */
    public static String getLocale() {
        Resources resources = ApplicationHolder.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        String locale = "";
        String countryCode;
        String lang;
        // API 24 added a locale list whose first entry is the primary locale; older platforms
        // expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = configuration.getLocales().get(0).getLanguage().toLowerCase();
            countryCode = configuration.getLocales().get(0).getCountry().toLowerCase();
        } else {
            lang = configuration.locale.getLanguage().toLowerCase();
            countryCode = configuration.locale.getCountry().toLowerCase();
        }
        if (!TextUtils.equals(lang, countryCode)) {
            locale = lang + "-" + countryCode;
        } else {
            locale = lang;
        }
        return locale;
    }

    /**
     * This call blocks on Play services. Any Throwable, including the exception raised when it is
     * called on the main thread, yields an empty string.
     */
    public static String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the secure setting first and falls back to the system table only when it is empty. The
     * fallback may itself return null, and any exception gives "".
     */
    public static String getAndroidId(Context context){
        try {
            ContentResolver cr = context.getContentResolver();
            String androidID = android.provider.Settings.Secure.getString(cr, "android_id");
            if(TextUtils.isEmpty(androidID))
                androidID = android.provider.Settings.System.getString(cr, "android_id");
            return androidID;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the last character, lowercased, e.g. an ID ending in "F" gives "f". A null or empty
     * ID gives "0".
     */
    public static String getAndroidIdSuffix(Context context) {
        String deviceId = getAndroidId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId.substring(deviceId.length() - 1).toLowerCase();
        } else {
            return "0";
        }
    }

    /**
     * 获取当前程序的名字
     */
    public static String getProcessName() {
        // From API 28 the platform gives the process name itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(android.app.Application.getProcessName())) {
            return android.app.Application.getProcessName();
        }
        // Second fallback. The kernel file holds the process arguments separated by NUL
        // characters. trim strips the trailing NULs because they sort below the space character,
        // which leaves the name.
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String processName = null;
                if (!TextUtils.isEmpty(processName = reader.readLine())) {
                    return processName.trim();
                }
            } catch (Exception e) {
            } finally {
                // The reader is closed on every path, and a failure to close is ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception exx) {
                    }
                }
            }
        }

        // Third fallback scans the running processes for this pid. The last fallback returns the
        // application's default process name from its ApplicationInfo, which need not be the
        // current process.
        Context context = ApplicationHolder.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                        if (process.pid == android.os.Process.myPid()) {
                            return process.processName.trim();
                        }
                    }
                }
            }
        }

        return context.getApplicationInfo().processName;
    }

    /**
     * Finds the entry for this pid whose name equals the package name, reads its processState by
     * reflection and reports true only when the state equals 2. Any exception, a missing entry, a
     * null ActivityManager or a platform below API 21 leaves the result false.
     */
    public static boolean isMainProcess() {
        boolean mainProcess = false;
        try {
            Context context = ApplicationHolder.getAppContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                String packageName = context.getPackageName();
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                    if (runningProcesses != null) {
                        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                            if (process.pid == android.os.Process.myPid() && packageName.equals(process.processName)) {
                                // processState is read by reflection
                                Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                                int state = field.getInt(process);
                                mainProcess = state == 2;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return mainProcess;
    }
}
