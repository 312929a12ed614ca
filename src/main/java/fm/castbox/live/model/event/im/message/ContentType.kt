package fm.castbox.live.model.event.im.message

/**
 * Kind of a message content; one value per content class.
 */
enum class ContentType {
    UNKNOWN,
    // network contents
    TEXT,
    GIFT,
    COMBO_GIFT,
    GLOBAL_GIFT,
    GAME_SCORE,
    TOAST,
    COUNT_EXTRA,
    LIKE,
    SYSTEM_COLOR_TEXT,
    SYSTEM_TEXT,
    WELCOME,
    END,
    ADMIN,
    ALIVE,
    CALL,
    FOLLOW,
    LUCKY_WHEEL_WIN,
    SHARE,
    ADD_STAR,
    VOICE_TAG,
    FORBID,
    MUTE,
    UPDATE,
    SPEECH_RECOGNIZE,
    FLY_COMMENT,
    GAME_STATE_CHANGE,
    BLOCK,
    EMOJI,
    EMOJI_EFFECT,
    LEAVE,
    NETWORK_REQUEST,
    DELETE_HISTORY,
    // local contents
    LOCAL,
    FIRST_RECHARGE,
    RECOMMEND_SHARE,
    GIFT_REWARD
}
