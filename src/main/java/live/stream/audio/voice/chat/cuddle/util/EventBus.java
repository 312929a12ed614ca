/*
 * App-wide event bus on an RxJava PublishSubject. observe filters by type, subclasses included,
 * and subscribers receive only events posted after they subscribe.
 */
package live.stream.audio.voice.chat.cuddle.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EventBus {
    private final PublishSubject<Object> events = PublishSubject.create();

    @Inject
    public EventBus() {

    }

    public void post(Object event) {
        events.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return events.ofType(eventType);
    }
}
