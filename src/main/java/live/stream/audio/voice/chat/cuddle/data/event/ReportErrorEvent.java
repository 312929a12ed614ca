/*
 * Wraps a ReportErrorData in a public field, and its text form is the wrapped report's text.
 */
package live.stream.audio.voice.chat.cuddle.data.event;

import live.stream.audio.voice.chat.cuddle.data.model.report.ReportErrorData;

public class ReportErrorEvent {
    public ReportErrorData errorData;

    public ReportErrorData getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        // The field starts null and no constructor sets it, so this throws NullPointerException
        // until errorData is assigned.
        return errorData.toString();
    }
}
