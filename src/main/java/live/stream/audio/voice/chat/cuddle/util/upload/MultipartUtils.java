package live.stream.audio.voice.chat.cuddle.util.upload;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ad;
import okhttp3.y;

public class MultipartUtils {

    /**
     * 把普通的map结构转换成okhttp3的格式
     */
    public static Map<String, ad> buildPartsMap(Map<String, String> params) {
        // params must be non-null. A HashMap is used, so part order is not kept.
        Map<String, ad> partsMap = new HashMap<>();
        for (String key : params.keySet()) {
            a.a.a_2.a("key %s value %s", key, params.get(key));
            partsMap.put(key, createTextBody(params.get(key)));
        }
        return partsMap;
    }

    /**
     * Null becomes an empty string, so every key still gets a part instead of being dropped.
     */
    public static ad createTextBody(String st) {
        if (st == null) {
            st = "";
        }
        return ad.a(y.b("multipart/form-data"), st);
    }

}
