package live.stream.audio.voice.chat.cuddle.ui.personal.wallet

import java.io.File

/**
 * One profile photo slot: the uploaded photo's url, or a picked file not uploaded yet.
 */
class CoverItem(var url: String, var file: File?)
