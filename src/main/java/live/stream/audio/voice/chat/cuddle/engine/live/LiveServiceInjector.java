/*
 * Assigns a LiveEngineWrapper and a MultimediaStore straight into a LiveService's fields; each
 * call overwrites whatever the field held, with no null check.
 */
package live.stream.audio.voice.chat.cuddle.engine.live;

import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;

public final class LiveServiceInjector {
    public static void injectLiveEngine(LiveService liveService, LiveEngineWrapper liveEngineWrapper) {
        liveService.liveEngineWrapper = liveEngineWrapper;
    }

    public static void injectUserStore(LiveService service, MultimediaStore store) {
        service.multimediaStore = store;
    }
}
