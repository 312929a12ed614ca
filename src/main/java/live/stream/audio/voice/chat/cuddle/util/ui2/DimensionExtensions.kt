package live.stream.audio.voice.chat.cuddle.util.ui2

/** This many dp in whole pixels, e.g. `16.dp`. */
val Int.dp: Int
    get() = ScreenUtil.dp(this)

/** This many sp in pixels, e.g. `14f.sp`. */
val Float.sp: Float
    get() = ScreenUtil.spToPx(this)
