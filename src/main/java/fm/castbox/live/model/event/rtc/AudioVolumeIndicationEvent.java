package fm.castbox.live.model.event.rtc;

import fm.castbox.live.model.event.rtc.base.RTCAction;
import fm.castbox.live.model.event.rtc.base.RTCEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007J\b\u0010\f\u001a\u00020\rH\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0004\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0011\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\n\u00a8\u0006\u000e", d2 = {"Lfm/castbox/live/model/event/rtc/AudioVolumeIndicationEvent;",
        "Lfm/castbox/live/model/event/rtc/base/RTCEvent;", "uid", "", "isActive", "", "volume", "(IZI)V", "()Z", "getUid", "()I", "getVolume", "toString", "", "live-model_release"})
public final class AudioVolumeIndicationEvent extends RTCEvent {
    private final int uid;
    private final boolean isActive;
    private final int volume;

    public AudioVolumeIndicationEvent(int uid, boolean isActive, int volume) {
        super(RTCAction.AUDIO_VOLUME_INDICATION);
        this.uid = uid;
        this.isActive = isActive;
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "AudioVolumeIndicationEvent(uid=" + this.uid + ", isActive=" + this.isActive + ", volume=" + this.volume + ")";
    }


}
