package live.stream.audio.voice.chat.cuddle.vivi.data.store.story

import java.io.Serializable

/**
 * The hosts of the club list and the one it opens at; passed to VideoHostsActivity as one extra.
 */
class VideoHosts(var hostList: List<VideoHost>?, var position: Int) : Serializable
