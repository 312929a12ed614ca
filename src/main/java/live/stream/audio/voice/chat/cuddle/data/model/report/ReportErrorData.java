/*
 * Gson model for an error report: a log type, a message, and a map of extra values serialized
 * under "data". Callers fill the map with addData and read it with getData. equals compares the
 * type, the message and just three map keys, url, responseCode and Content-Type, and ignores any
 * other keys.
 */
package live.stream.audio.voice.chat.cuddle.data.model.report;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ReportErrorData {
    @SerializedName(value = "log_type")
    String mLogType;
    @SerializedName(value = "log_msg")
    String mLogMsg;
    @SerializedName(value = "data")
    HashMap<String, Object> mData;

    public ReportErrorData(String logType, String errorMsg) {
        mLogType = logType;
        mLogMsg = errorMsg;
        mData = new HashMap<>();
    }

    public void addData(String key, Object data) {
        mData.put(key, data);
    }

    public void removeData(String key) {
        mData.remove(key);
    }

    public Object getData(String key) {
        return mData.get(key);
    }

    /**
     * A key that is missing or null on either side counts as unequal, so two reports that both
     * lack url are not equal.
     */
    private boolean dataEquals(String key, ReportErrorData another) {
        Object o1 = mData.get(key);
        Object o2 = another.getData(key);
        if (o1 == null || o2 == null) {
            return false;
        } else {
            return o1.equals(o2);
        }
    }

    @Override
    public boolean equals(Object another) {
        // Any argument that is not a ReportErrorData, including null, falls back to Object
        // identity comparison.
        if (!(another instanceof ReportErrorData)) {
            return super.equals(another);
        }

        ReportErrorData data = (ReportErrorData) another;
        // Throws NullPointerException if this report's type or message is null.
        return mLogType.equals(data.mLogType)
                && mLogMsg.equals(data.mLogMsg)
                && dataEquals("url", data)
                && dataEquals("responseCode", data)
                && dataEquals("Content-Type", data);
    }

    @Override
    public String toString() {
        // Prints only the type, responseCode and url, and missing keys show as null, e.g.
        // [type:http responseCode:null url:null].
        return String.format("[type:%s responseCode:%s url:%s]",
                mLogType,
                mData.get("responseCode"),
                mData.get("url"));
    }
}
