package live.stream.audio.voice.chat.cuddle.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every API answer: code 0 means success, msg tells why not, data is the payload.
 */
public class Result<T> {
    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "msg")
    public String msg;

    @SerializedName(value = "data")
    public T data;

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
