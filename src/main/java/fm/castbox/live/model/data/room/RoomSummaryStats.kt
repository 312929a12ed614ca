package fm.castbox.live.model.data.room

/**
 * Response body of the room API; nothing in the app reads its fields.
 */
class RoomSummaryStats
