package fm.castbox.live.model.handler;

import fm.castbox.live.model.event.im.message.MessageEvent;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0014\u0010\u0002\u001a\u00020\u00032\n\u0010\u0004\u001a\u0006\u0012\u0002\b\u00030\u0005H&\u00a8\u0006\u0006"}, d2 = {"Lfm/castbox/live/model/handler/IMessageEventCallback;", "", "handleMessage", "", "event", "Lfm/castbox/live/model/event/im/message/MessageEvent;", "live-model_release"})
public interface IMessageEventCallback {
    void handleMessage(MessageEvent<?> messageEvent);
}
