/*
 * Queues Flutter event channel calls until a real sink is attached, then replays them in arrival
 * order. success, error and endOfStream each enqueue and then flush, so before a sink is set the
 * list grows, and afterwards each event passes straight through. Errors and the end marker are
 * wrapped in private marker objects so one list keeps their relative order.
 */
package live.stream.audio.voice.chat.cuddle.flutter.player;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

/**
 * Store events before Flutter event sink set
 */
final class EventBuffer implements EventChannel.EventSink {

  private EventChannel.EventSink sink;

  private ArrayList<Object> pending = new ArrayList<>();

  /**
   * Set only after the end marker is queued, so it blocks later events but never the end marker
   * itself.
   */
  private boolean closed = false;

  public void setSink(EventChannel.EventSink eventSink) {

    sink = eventSink;
    flush();
  }

  @Override
  public void endOfStream() {

    // With no sink yet, the end marker stays pending and is delivered once setSink is called.
    enqueue(new EndEvent());
    flush();
    closed = true;
  }

  @Override
  public void error(String code, String message, Object details) {

    enqueue(new ErrorEvent(code, message, details));
    flush();
  }

  @Override
  public void success(Object event) {

    enqueue(event);
    flush();
  }

  private void enqueue(Object event) {

    if (closed) {
      return;
    }

    pending.add(event);
  }

  private void flush() {
    if (sink == null) {
      return;
    }

    // Example: success(a), error(c, m, d), then setSink(s) yields s.success(a) followed by
    // s.error(c, m, d), and the list is then cleared.
    for (Object event : pending) {
      if (event instanceof EndEvent) {
        sink.endOfStream();
      } else if (event instanceof ErrorEvent) {
        ErrorEvent errorEvent = (ErrorEvent) event;
        sink.error(errorEvent.code, errorEvent.message, errorEvent.details);
      } else {
        sink.success(event);
      }
    }
    pending.clear();
  }

  private static class ErrorEvent {

    String code;
    String message;
    Object details;

    ErrorEvent(String code, String message, Object details) {
      this.code = code;
      this.message = message;
      this.details = details;
    }
  }

  private static class EndEvent {
  }
}
