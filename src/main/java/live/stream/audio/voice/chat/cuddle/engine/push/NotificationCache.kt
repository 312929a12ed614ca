package live.stream.audio.voice.chat.cuddle.engine.push

import javax.inject.Inject

/**
 * The push notification manager's helper (its notificationCache). The manager keeps it but
 * calls nothing on it.
 */
class NotificationCache @Inject constructor()
