package fm.castbox.live.model.data.soundcard

/**
 * Response body of the soundbite API; nothing in the app reads its fields.
 */
class RecommendSoundbites
