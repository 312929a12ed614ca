// Stand-in part of the Flutter engine's channels: the reply or event envelope that the standard codec would encode.
package io.flutter.plugin.common;

final class Envelope {
    final boolean success;
    final Object result;
    final String errorCode;
    final String errorMessage;
    final Object errorDetails;

    private Envelope(boolean success, Object result, String errorCode, String errorMessage, Object errorDetails) {
        this.success = success;
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetails = errorDetails;
    }

    static Envelope success(Object result) {
        return new Envelope(true, result, null, null, null);
    }

    static Envelope error(String code, String message, Object details) {
        return new Envelope(false, null, code, message, details);
    }
}
