/*
 * Maps a pushed dispatcher message field by field onto a ChatItem, which toChatItem marks sent and
 * not pending, so the chat list shows it without progress.
 */
package unnamed

/**
 * The "dialog" payload of a push: a chat message from the dispatcher, stored as a sent ChatItem.
 */
data class ChatDialog(
    val id: String,
    val type: Int,
    val content: String,
    val timestamp: Long,
    val fileName: String?,
    val mimeType: String?,
    val width: Int?,
    val height: Int?,
) {
    fun toChatItem() = ChatItem(id, type, content, timestamp, fileName, mimeType, width, height, sent = true, pending = false)
}
