/*
 * Where a message came from: received over IM, made locally, or unknown.
 */
package fm.castbox.live.model.event.im.message

enum class MessageDirectional {
    RECEIVE,
    LOCAL,
    UNKNOWN
}
