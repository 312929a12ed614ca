package fm.castbox.live.model.data.room;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0005\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0005\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006"}, d2 = {"ROOM_STATUS_BROADCAST", "", "ROOM_STATUS_RESTING", "ROOM_TYPE_DATING_GAME", "ROOM_TYPE_MULTI_HOST", "ROOM_TYPE_NORMAL", "live-model_release"})
public final class RoomKt {
    public static final int ROOM_STATUS_BROADCAST = 1;
    public static final int ROOM_STATUS_RESTING = 0;
    public static final int ROOM_TYPE_DATING_GAME = 3;
    public static final int ROOM_TYPE_MULTI_HOST = 2;
    public static final int ROOM_TYPE_NORMAL = 1;
}
