package fm.castbox.live.model.data.topfans

/**
 * Response body of the top fans API; nothing in the app reads its fields.
 */
class UserStats
