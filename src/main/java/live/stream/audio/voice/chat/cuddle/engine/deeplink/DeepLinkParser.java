/*
 * Parses a deep link URL into a RouterModel. It first copies a fixed set of query parameters into
 * the model, then picks a type string by testing the path against prefixes in order, so the first
 * match wins. On some routes it also takes an id from the second path segment. isSupportedScheme
 * is a separate case-insensitive check of a scheme against a fixed list.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import app.log.Logger;
import live.stream.audio.voice.chat.cuddle.util.TimeUtils;

public class DeepLinkParser {
    /** Turns a deep link URL into a router model; returns null when the URL or its path is empty. */
    public static RouterModel parse(String url, String from) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse does not validate the string; an opaque URI such as mailto:x has a null path,
        // so the next check returns null for it.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        RouterModel deepLinkEntity = new RouterModel();
        deepLinkEntity.setUri(url);
        deepLinkEntity.setFrom(from);
        // Opaque URIs carry no query, so every parameter falls back to an empty string.
        String country = uri.isOpaque() ? "" : uri.getQueryParameter("country");
        String timeStr = uri.isOpaque() ? "" : uri.getQueryParameter("_t");
        String humanTimeStr = uri.isOpaque() ? "" : uri.getQueryParameter("_ht");
        String position = uri.isOpaque() ? "" : uri.getQueryParameter("pos");
        String play = uri.isOpaque() ? "" : uri.getQueryParameter("play");
        // autoplay is read only when play is absent or empty, so play wins when both are given.
        if (TextUtils.isEmpty(play)) {
            play = uri.isOpaque() ? "" : uri.getQueryParameter("autoplay");
        }
        String token = uri.isOpaque() ? "" : uri.getQueryParameter("token");
        String query = uri.isOpaque() ? "" : uri.getQueryParameter("q");
        String pushSourceType = uri.isOpaque() ? "" : uri.getQueryParameter("push_source_type");
        String shareFrom = uri.isOpaque() ? "" : uri.getQueryParameter("_f");
        String type = uri.isOpaque() ? "" : uri.getQueryParameter("tab");
        String pushTarget = uri.isOpaque() ? "" : uri.getQueryParameter("android_id");
        String iap_pid = uri.isOpaque() ? "" : uri.getQueryParameter("internal_product_id");
        String billingType = uri.isOpaque() ? "" : uri.getQueryParameter("sku_type");
        // The caller's from wins, and _f is used only when from is null or empty; e.g. from=null
        // with _f=share sets from to share.
        if (TextUtils.isEmpty(from) && !TextUtils.isEmpty(shareFrom)) {
            deepLinkEntity.setFrom(shareFrom);
        }
        deepLinkEntity.setCountry(country);
        // _t takes priority over _ht, and both go through TimeUtils.parseDurationMillis; with
        // neither present the time is left as the model had it.
        if (!TextUtils.isEmpty(timeStr)) {
            deepLinkEntity.setTime(parseLongValue(timeStr));
        } else if (!TextUtils.isEmpty(humanTimeStr)) {
            deepLinkEntity.setTime(TimeUtils.parseDurationMillis(humanTimeStr));
        }
        // A pos that Integer.parseInt rejects, such as pos=abc or a value beyond the int range, is
        // only logged and leaves the position unset rather than failing the parse.
        if (!TextUtils.isEmpty(position)) {
            try {
                deepLinkEntity.setPosition(Integer.parseInt(position));
            } catch (NumberFormatException e) {
                Logger.log("invalid pos %s", position);
            }
        }
        // Any non-empty value turns playback on, so play=0 or play=false also set startPlay to
        // true.
        if (!TextUtils.isEmpty(play)) {
            deepLinkEntity.setStartPlay(true);
        }
        // Token, query and push type are copied even when the parameter is absent, so they may be
        // null; tab is set only when non-empty.
        deepLinkEntity.setToken(token);
        deepLinkEntity.setQuery(query);
        deepLinkEntity.setPushType(pushSourceType);
        if (!TextUtils.isEmpty(type)) {
            deepLinkEntity.setTab(type);
        }
        // More specific path prefixes are checked before their shorter parents.
        if (path.startsWith("/home")) {
            deepLinkEntity.setType("home");
        } else if (path.startsWith("/h5/")) {
            deepLinkEntity.setType("h5");
        } else if (path.startsWith("/login/email")) {
            deepLinkEntity.setType("login_email");
        } else if (path.startsWith("/wallet/transaction")) {
            deepLinkEntity.setType("wallet_transaction");
        } else if (path.startsWith("/wallet/cashout")) {
            deepLinkEntity.setType("cash_out");
        } else if (path.startsWith("/wallet")) {
            deepLinkEntity.setType("wallet");
            // The invite code is read only on wallet paths; every other route ignores the
            // invitecode parameter.
            deepLinkEntity.setInputCode(uri.isOpaque() ? "" : uri.getQueryParameter("invitecode"));
        } else if (path.startsWith("/ranking")) {
            // Path segments exclude the slashes, so /ranking/42 gives [ranking, 42] and the id 42;
            // with no second segment the id is null.
            List<String> pathSegments = uri.getPathSegments();
            String id = pathSegments.size() > 1 ? pathSegments.get(1) : null;
            deepLinkEntity.setId(id);
            deepLinkEntity.setType("ranking");
        } else if (path.startsWith("/topfans/")) {
            List<String> pathSegments2 = uri.getPathSegments();
            String id2 = pathSegments2.size() > 1 ? pathSegments2.get(1) : null;
            // For /topfans/abc/3 the id is abc and the position 3; a missing or non-numeric third
            // segment gives 0, and this value replaces any pos query parameter set above.
            int index = pathSegments2.size() > 2 ? parseIntOrDefault(pathSegments2.get(2), 0) : 0;
            deepLinkEntity.setId(id2);
            deepLinkEntity.setPosition(index);
            deepLinkEntity.setType("topfans");
        } else if (path.startsWith("/user/level")) {
            List<String> pathSegments3 = uri.getPathSegments();
            String id3 = pathSegments3.size() > 1 ? pathSegments3.get(1) : null;
            deepLinkEntity.setId(id3);
            deepLinkEntity.setType("user_level");
        } else if (path.startsWith("/user/")) {
            List<String> pathSegments4 = uri.getPathSegments();
            String id4 = pathSegments4.size() > 1 ? pathSegments4.get(1) : null;
            deepLinkEntity.setType("user");
            deepLinkEntity.setId(id4);
        } else if (path.startsWith("/live/setup")) {
            deepLinkEntity.setType("live_setup");
        } else if (path.startsWith("/live/my/coin")) {
            deepLinkEntity.setType("my_coin");
        } else if (path.startsWith("/live/")) {
            List<String> pathSegments5 = uri.getPathSegments();
            String id5 = pathSegments5.size() > 1 ? pathSegments5.get(1) : null;
            deepLinkEntity.setType("live");
            deepLinkEntity.setId(id5);
        } else if (path.startsWith("/login")) {
            deepLinkEntity.setType("login");
        } else if (path.startsWith("/message/")) {
            List<String> pathSegments6 = uri.getPathSegments();
            String groupId = pathSegments6.size() > 1 ? pathSegments6.get(1) : null;
            // /message/ alone has just one segment, so groupId is null and the plain message type
            // is used instead of message_list.
            if (!TextUtils.isEmpty(groupId)) {
                deepLinkEntity.setId(groupId);
                deepLinkEntity.setType("message_list");
            } else {
                deepLinkEntity.setType("message");
            }
        } else if (path.startsWith("/message")) {
            deepLinkEntity.setType("message");
        } else if (path.startsWith("/share-app")) {
            deepLinkEntity.setType("share_app");
        } else if (path.startsWith("/task")) {
            deepLinkEntity.setType("task");
        } else if (path.startsWith("/soundbite/record")) {
            deepLinkEntity.setType("soundbite_record");
        } else if (path.startsWith("/iap/service")) {
            // The product id, the android_id target and sku_type are attached only on this route.
            deepLinkEntity.setType("iap");
            deepLinkEntity.setInternalPid(iap_pid);
            deepLinkEntity.setPushTarget(pushTarget);
            deepLinkEntity.setExtraPayload(billingType);
        } else if (path.startsWith("/post")) {
            List<String> pathSegments7 = uri.getPathSegments();
            deepLinkEntity.setId(pathSegments7.size() > 1 ? pathSegments7.get(1) : null);
            deepLinkEntity.setType("post");
        } else if (path.startsWith("/comment")) {
            List<String> pathSegments8 = uri.getPathSegments();
            deepLinkEntity.setId(pathSegments8.size() > 1 ? pathSegments8.get(1) : null);
            deepLinkEntity.setType("comment");
        } else if (TextUtils.isEmpty(deepLinkEntity.getType())) {
            deepLinkEntity.setType("h5");
        }
        Logger.log("model %s path %s uri %s", deepLinkEntity.toString(), path, url);
        return deepLinkEntity;
    }

    /**
     * Delegates to TimeUtils.parseDurationMillis, so _t is parsed exactly like _ht.
     */
    private static long parseLongValue(String timeStr) {
        return TimeUtils.parseDurationMillis(timeStr);
    }

    /**
     * Returns defaultValue for any text Integer.parseInt rejects, including null and values
     * outside the int range; e.g. "7" gives 7 and "x" gives the default.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Comparison ignores case, so HTTPS and Feed pass while ftp fails; a null scheme returns false
     * because equalsIgnoreCase(null) is false.
     */
    public static boolean isSupportedScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "itpc".equalsIgnoreCase(scheme) || "pcast".equalsIgnoreCase(scheme) || "feed".equalsIgnoreCase(scheme) || "rss".equalsIgnoreCase(scheme) || "mailto".equalsIgnoreCase(scheme);
    }
}
