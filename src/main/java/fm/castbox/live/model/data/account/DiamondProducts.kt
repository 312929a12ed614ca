package fm.castbox.live.model.data.account

/**
 * Response body of the product API; nothing in the app reads its fields.
 */
class DiamondProducts
