package fm.castbox.live.model.data.recommend

/**
 * Response body of the room recommendation API; nothing in the app reads its fields.
 */
class RoomRecommend
