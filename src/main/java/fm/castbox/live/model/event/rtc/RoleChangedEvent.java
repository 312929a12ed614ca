package fm.castbox.live.model.event.rtc;

import fm.castbox.live.model.event.rtc.base.RTCAction;
import fm.castbox.live.model.event.rtc.base.RTCEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005J\b\u0010\t\u001a\u00020\nH\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007\u00a8\u0006\u000b", d2 = {"Lfm/castbox/live/model/event/rtc/RoleChangedEvent;",
        "Lfm/castbox/live/model/event/rtc/base/RTCEvent;", "newRole", "", "oldRole", "(II)V", "getNewRole", "()I", "getOldRole", "toString", "", "live-model_release"})
public final class RoleChangedEvent extends RTCEvent {
    private final int newRole;
    private final int oldRole;

    public final int getNewRole() {
        return this.newRole;
    }

    public RoleChangedEvent(int newRole, int oldRole) {
        super(RTCAction.ROLE_CHANGED);
        this.newRole = newRole;
        this.oldRole = oldRole;
    }

    public final int getOldRole() {
        return this.oldRole;
    }

    @Override
    public String toString() {
        return "RoleChangedEvent(newRole=" + this.newRole + ", oldRole=" + this.oldRole + ")";
    }


}
