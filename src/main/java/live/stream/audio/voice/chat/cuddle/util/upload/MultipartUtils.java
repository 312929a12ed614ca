/*
 * Turns string parameters into OkHttp request bodies for multipart form uploads, one body per key.
 */
package live.stream.audio.voice.chat.cuddle.util.upload;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import timber.log.Timber;

public class MultipartUtils {

    /**
     * 把普通的map结构转换成okhttp3的格式
     */
    public static Map<String, RequestBody> buildPartsMap(Map<String, String> params) {
        Map<String, RequestBody> partsMap = new HashMap<>();
        // A null params map throws NullPointerException here; each key and value is logged at
        // debug level.
        for (String key : params.keySet()) {
            Timber.d("key %s value %s", key, params.get(key));
            partsMap.put(key, createTextBody(params.get(key)));
        }
        return partsMap;
    }

    public static RequestBody createTextBody(String st) {
        // A null value is sent as an empty body.
        if (st == null) {
            st = "";
        }
        return RequestBody.create(MediaType.parse("multipart/form-data"), st);
    }

}
