package fm.castbox.live.model.event.im.message.content.local;

import fm.castbox.live.model.event.im.message.ContentType;
import fm.castbox.live.model.event.im.message.content.MessageContent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", d2 = {"Lfm/castbox/live/model/event/im/message/content/local/FirstRechargeContent;",
        "Lfm/castbox/live/model/event/im/message/content/MessageContent;", "()V", "live-model_release"})
public final class FirstRechargeContent extends MessageContent {
    public FirstRechargeContent() {
        super(ContentType.FIRST_RECHARGE, null, null);
    }
}
