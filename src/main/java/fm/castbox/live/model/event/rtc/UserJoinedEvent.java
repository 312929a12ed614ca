package fm.castbox.live.model.event.rtc;

import fm.castbox.live.model.event.rtc.base.RTCAction;
import fm.castbox.live.model.event.rtc.base.RTCEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\t", d2 = {"Lfm/castbox/live/model/event/rtc/UserJoinedEvent;",
        "Lfm/castbox/live/model/event/rtc/base/RTCEvent;", "uid", "", "(I)V", "getUid", "()I", "toString", "", "live-model_release"})
public final class UserJoinedEvent extends RTCEvent {
    private final int uid;

    public final int getUid() {
        return this.uid;
    }

    public UserJoinedEvent(int uid) {
        super(RTCAction.USER_JOINED);
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserJoinedEvent(uid=" + this.uid + ")";
    }


}
