package fm.castbox.live.model.data.search

/**
 * Response body of the user search API; nothing in the app reads its fields.
 */
class SearchUserList
