/*
 * Kind of an IM event: a connection action or a received message.
 */
package fm.castbox.live.model.event.im.base

enum class IMEventType {
    ACTION,
    MESSAGE
}
