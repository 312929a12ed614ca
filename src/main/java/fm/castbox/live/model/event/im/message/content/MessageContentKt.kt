/*
 * Gives display values from a message's user info, with a fallback when fields are missing.
 */
package fm.castbox.live.model.event.im.message.content

fun MessageContent.getName(): String {
    // Tries name, then uid as text, then "Unknown" when userInfo is null or both fields are null.
    return this.userInfo?.name ?: (this.userInfo?.uid?.toString()) ?: "Unknown"
}

fun MessageContent.getPortraitUrl(): String {
    return this.userInfo?.portraitUrl ?: ""
}
