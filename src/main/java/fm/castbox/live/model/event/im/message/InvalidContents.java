package fm.castbox.live.model.event.im.message;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0011\u0010\0\u001a\u00020\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"InvalidContent", "Lfm/castbox/live/model/event/im/message/UnknownContent;", "getInvalidContent", "()Lfm/castbox/live/model/event/im/message/UnknownContent;", "live-model_release"})
public final class InvalidContents {
    private static final UnknownContent invalidContent = new UnknownContent();

    public static final UnknownContent getInvalidContent() {
        return invalidContent;
    }
}
