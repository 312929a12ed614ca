/*
 * Builds a semicolon-separated user agent string from app, device, locale and caller-supplied user
 * fields, and answers simple connectivity questions through ConnectivityManager.
 * getCastboxUserAgent gathers the app version, package name, Android ID and that ID's last
 * character from private helpers. It URL-encodes most values and returns an empty string on any
 * failure. The Wi-Fi MAC address is read once from sysfs and cached in a field guarded by the
 * object's lock, while the connectivity checks keep no state.
 */
package fm.castbox.net

import app.log.Logger
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * 网络相关的帮助类
 */
object NetworkUtil {
    /**
     * 随机生成的字符串
     */
    val deviceId: String
        get() = md5(UUID.randomUUID().toString())

    val defaultLocale: Locale
        get() = Locale.getDefault()

    /**
     * Synchronized on the object, so concurrent callers build the string one at a time. URLEncoder
     * turns characters such as spaces into safe forms, so a model "A B" becomes "A+B" and cannot
     * clash with the ";" and "=" separators.
     */
    @Synchronized
    fun getCastboxUserAgent(
        application: Application,
        deviceId: String?,
        country: String?,
        locCountry: String?,
        uid: Int,
        installChannel: String?
    ): String {
        try {
            val lang = Locale.getDefault().language
            // The three country pairs are formatted first and dropped into the bare "%s;" slot of
            // the main template; the device country is inserted without encoding.
            val codes = String.format(
                Locale.ENGLISH,
                "countryCode=%s;locCountryCode=%s;deviceCountryCode=%s",
                URLEncoder.encode(country ?: "", "UTF-8"),
                URLEncoder.encode(locCountry ?: "", "UTF-8"),
                Locale.getDefault().country
            )
            // The timeZone id goes in as-is, ug carries the lowercased last character of the
            // Android ID ("0" when there is none), and ev is always 1.
            val am = String.format(
                "uid=%s;appVersion=%s;appIdentifier=%s;localTime=%s;timeZone=%s" +
                        ";deviceType=%s;deviceId=%s;lang=%s;model=%s;brand=%s;%s;" +
                        "androidId=%s;ug=%s;ch=%s;ev=1",
                URLEncoder.encode(java.lang.String.valueOf(uid), "UTF-8"),
                URLEncoder.encode(getAppVersion(application), "UTF-8"),
                URLEncoder.encode(getPackageName(application), "UTF-8"),
                URLEncoder.encode(SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(Date()), "UTF-8"),
                TimeZone.getDefault().id,
                URLEncoder.encode("android", "UTF-8"),
                URLEncoder.encode(deviceId ?: "", "UTF-8"),
                URLEncoder.encode(lang ?: "", "UTF-8"),
                URLEncoder.encode(Build.MODEL ?: "", "UTF-8"),
                URLEncoder.encode(Build.BRAND ?: "", "UTF-8"),
                codes,
                URLEncoder.encode(NetworkUtil.getAndroidId(application) ?: "", "UTF-8"),
                URLEncoder.encode(getAndroidIdLastValue(application) ?: "0", "UTF-8"),
                URLEncoder.encode(installChannel ?: "", "UTF-8")
            )

            Logger.debug("ua: %s", am)
            return am
        } catch (e: UnsupportedEncodingException) {
            // Every exception is logged and falls through to the empty-string return, so callers
            // never see a throw from this method.
            Logger.error("UnsupportedEncoding Error during cal ua string: %s", e.message)
        } catch (e: Exception) {
            Logger.error("Exception Error during cal ua string: %s", e.message)
        }

        return ""
    }

    private fun getPackageName(context: Application): String {
        return context.packageName
    }

    private fun getAppVersion(context: Application): String {
        var version = ""
        try {
            // A null versionName becomes "", and a missing package leaves version as "".
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            // do nothing
        }

        return version
    }


    private fun getAndroidId(context: Context?): String? {
        var androidId: String?
        try {
            val contentResolver = context?.contentResolver
            // Tries Settings.Secure first and retries with Settings.System under the same key only
            // when the first result is null or empty. Any exception yields "", but a null can
            // still be returned when both lookups give null.
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
            }
        } catch (e: Exception) {
            androidId = ""
        }

        return androidId
    }

    private fun getAndroidIdLastValue(context: Context?): String? {
        var lastValue: String? = null
        val androidId = getAndroidId(context)
        if (!TextUtils.isEmpty(androidId)) {
            // Takes only the final character, for example "abc12F" gives "f"; an empty or null ID
            // gives "0".
            lastValue = androidId!!.substring(androidId.length - 1).lowercase()
        } else {
            lastValue = "0"
        }
        return lastValue
    }

    private fun md5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = java.security.MessageDigest
                    .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (b in messageDigest) {
                // Masking with 0xff maps a negative byte into 0..255, so -1 becomes "ff". A value
                // below 16 is padded, so 10 becomes "0a", giving 32 hex characters for the 16-byte
                // digest.
                val gg = b.toInt() and 0xff
                val h = Integer.toHexString(gg)
                if (h.length < 2) hexString.append('0')
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Reached only when MD5 is unavailable, so deviceId would then be "".
        return ""
    }

    private var wifiMacAddress: String? = null
    @Synchronized
    fun getWifiMacAddress(): String? {
        // readFileText never returns null, so after the first call the field is set even to "" and
        // the file is not read again.
        if (wifiMacAddress == null) {
            wifiMacAddress = readFileText("/sys/class/net/wlan0/address")
        }
        return wifiMacAddress
    }

    private fun readFileText(path: String): String {
        val text = StringBuilder()
        try {
            val inf = FileInputStream(
                path
            )
            inf.use {
                val isr = InputStreamReader(inf, "UTF-8")
                val buf = CharArray(1024)
                // Reads in 1024-char chunks until read returns -1 at end of stream. After an
                // IOException, whatever was appended so far is still returned.
                var len = isr.read(buf)
                while (len > 0) {
                    text.append(buf, 0, len)
                    len = isr.read(buf)
                }
            }
        } catch (ex: FileNotFoundException) {
            Logger.debug("FileNotFoundException")
        } catch (ex: IOException) {
            Logger.debug("IOException")
        }

        // Trims every leading and trailing char at or below a space, which removes the newline
        // that ends the sysfs file.
        return text.toString().trim { it <= ' ' }
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val ni = connectivityManager.activeNetworkInfo
        // No active network gives null and false; a network that is still connecting counts as
        // connected.
        return ni != null && ni.isConnectedOrConnecting
    }

    @JvmStatic
    fun isConnectedToWifi(context: Context): Boolean {
        val cm: ConnectivityManager? = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // On Lollipop and later, every network is checked and the result is true if any Wi-Fi
        // network reports isConnected. A null ConnectivityManager gives false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (cm != null) {
                var ready = false
                cm.allNetworks?.let { allNetworks ->
                    for (net in allNetworks) {
                        // Errors are swallowed per network, so one failing lookup does not stop
                        // the rest of the scan.
                        try {
                            cm.getNetworkInfo(net)?.let {
                                if (it.type == ConnectivityManager.TYPE_WIFI) {
                                    ready = ready or it.isConnected
                                }
                            }
                        } catch (e: Throwable) {}
                    }
                }
                return ready
            } else false
        } else {
            // Older releases query the Wi-Fi network type directly, and a missing info gives
            // false.
            val info = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            info?.isConnected ?: false
        }
    }

    fun isConnectedToMobile(context: Context): Boolean {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // Same scan as the Wi-Fi check but for TYPE_MOBILE. Unlike that method, the cast here is
        // not a safe cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var ready = false
            val allNetworks = connectivityManager.allNetworks
            // A null network array returns false before the loop.
            allNetworks ?: return false
            for (net: Network in allNetworks) {
                try {
                    val info = connectivityManager.getNetworkInfo(net)
                    if (info != null) {
                        if (info.type == ConnectivityManager.TYPE_MOBILE) {
                            ready = ready or info.isConnected
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            return ready
        } else {
            // Pre-Lollipop path asks for the mobile network type directly; a null info means not
            // connected.
            val wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE
            )
            return wifiInfo != null && wifiInfo.isConnected
        }
    }


}
