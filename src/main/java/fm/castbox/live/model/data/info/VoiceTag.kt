package fm.castbox.live.model.data.info

/**
 * One voice tag of the tag list.
 */
class VoiceTag
