package fm.castbox.live.model.event.rtc;

import fm.castbox.live.model.event.rtc.base.RTCAction;
import fm.castbox.live.model.event.rtc.base.RTCEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\n\u001a\u00020\u000bH\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0004\u0010\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\f", d2 = {"Lfm/castbox/live/model/event/rtc/UserAudioStateChangeEvent;",
        "Lfm/castbox/live/model/event/rtc/base/RTCEvent;", "uid", "", "isMuted", "", "(IZ)V", "()Z", "getUid", "()I", "toString", "", "live-model_release"})
public final class UserAudioStateChangeEvent extends RTCEvent {
    private final int uid;
    private final boolean isMuted;

    public UserAudioStateChangeEvent(int uid, boolean isMuted) {
        super(RTCAction.USER_AUDIO_STATE_CHAGE);
        this.uid = uid;
        this.isMuted = isMuted;
    }

    @Override
    public String toString() {
        return "UserAudioStateChangeEvent(uid=" + this.uid + ", isMuted=" + this.isMuted + ")";
    }


}
