package fm.castbox.live.model.event.im.message.content.network;

import com.google.gson.annotations.SerializedName;
import fm.castbox.live.model.data.info.UserInfo;
import fm.castbox.live.model.event.im.message.content.MessageContent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\n\u0018\u00002\u00020\u0001B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0010\u001a\u00020\u0007H\u0016R\u0018\u0010\u0006\u001a\u0004\u0018\u00010\u00078\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0016\u0010\u0002\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\fR\u0018\u0010\b\u001a\u0004\u0018\u00010\u00058\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0016\u0010\u0004\u001a\u00020\u00058\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u000e\u00a8\u0006\u0011", d2 = {"Lfm/castbox/live/model/event/im/message/content/network/KickOutContent;",
        "Lfm/castbox/live/model/event/im/message/content/MessageContent;", "isKickOut", "", "user",
        "Lfm/castbox/live/model/data/info/UserInfo;", "extra", "", "opUser",
        "(ZLfm/castbox/live/model/data/info/UserInfo;Ljava/lang/String;Lfm/castbox/live/model/data/info/UserInfo;)V",
        "getExtra", "()Ljava/lang/String;", "()Z", "getOpUser", "()Lfm/castbox/live/model/data/info/UserInfo;",
        "getUser", "toString", "live-model_release"})
public final class KickOutContent extends MessageContent {
    @SerializedName("out")
    private boolean isKickOut;
    @SerializedName("user")
    private UserInfo user;
    @SerializedName("extra")
    private String extra;
    @SerializedName("op_user")
    private UserInfo opUser;

    public final boolean isKickOut() {
        return this.isKickOut;
    }

    public final UserInfo getUser() {
        return this.user;
    }

    public final UserInfo getOpUser() {
        return this.opUser;
    }

    @Override
    public String toString() {
        return "KickOutContent(isKickOut=" + this.isKickOut + ", user=" + this.user + ", extra=" + this.extra + ", opUser=" + this.opUser + ")";
    }

    protected KickOutContent() {
        super(null, null, null);
    }
}
