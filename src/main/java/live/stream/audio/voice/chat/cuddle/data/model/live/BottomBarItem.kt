package live.stream.audio.voice.chat.cuddle.data.model.live

/**
 * One button of the live room's bottom menu: its type, icon, label, text colour (0 = default), the
 * badge number and whether it is selected.
 */
class BottomBarItem @JvmOverloads constructor(
    val type: Int,
    val draw: Int,
    val name: String,
    val textColor: Int = 0,
    var isSelected: Boolean = false
) {
    var num: Int = 0
}
