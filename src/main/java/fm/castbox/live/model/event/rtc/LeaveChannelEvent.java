package fm.castbox.live.model.event.rtc;

import fm.castbox.live.model.event.rtc.base.RTCAction;
import fm.castbox.live.model.event.rtc.base.RTCEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", d2 = {"Lfm/castbox/live/model/event/rtc/LeaveChannelEvent;",
        "Lfm/castbox/live/model/event/rtc/base/RTCEvent;", "()V", "live-model_release"})
public final class LeaveChannelEvent extends RTCEvent {
    public LeaveChannelEvent() {
        super(RTCAction.LEAVE_CHANNEL);
    }
}
