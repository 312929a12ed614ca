package fm.castbox.live.model.event.im.message.content.network;

import com.google.gson.annotations.SerializedName;
import fm.castbox.live.model.data.info.UserInfo;
import fm.castbox.live.model.event.im.message.content.MessageContent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000f\u001a\u00020\u0003H\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u0002\u001a\u00020\u00038\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0010", d2 = {"Lfm/castbox/live/model/event/im/message/content/network/WhisperContent;",
        "Lfm/castbox/live/model/event/im/message/content/MessageContent;", "whisperMsg", "", "destUserInfo",
        "Lfm/castbox/live/model/data/info/UserInfo;", "(Ljava/lang/String;Lfm/castbox/live/model/data/info/UserInfo;)V",
        "getDestUserInfo", "()Lfm/castbox/live/model/data/info/UserInfo;", "setDestUserInfo",
        "(Lfm/castbox/live/model/data/info/UserInfo;)V", "getWhisperMsg", "()Ljava/lang/String;", "setWhisperMsg",
        "(Ljava/lang/String;)V", "toString", "live-model_release"})
public final class WhisperContent extends MessageContent {
    @SerializedName("whisper_msg")
    private String whisperMsg;
    @SerializedName("dest_user_info")
    private UserInfo destUserInfo;

    public final String getWhisperMsg() {
        return this.whisperMsg;
    }

    public final UserInfo getDestUserInfo() {
        return this.destUserInfo;
    }

    @Override
    public String toString() {
        return "WhisperContent(whisperMsg='" + this.whisperMsg + "', destUserInfo=" + this.destUserInfo + ")";
    }

    protected WhisperContent() {
        super(null, null, null);
    }
}
