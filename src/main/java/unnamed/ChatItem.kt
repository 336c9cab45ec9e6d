package unnamed

/**
 * A chat message or file as stored in the ChatItem table. pending is not stored.
 */
data class ChatItem(
    @JvmField val id: String,
    @JvmField val type: Int,
    @JvmField val content: String,
    @JvmField val timestamp: Long,
    @JvmField val filename: String?,
    @JvmField val mimeType: String?,
    @JvmField val width: Int?,
    @JvmField val height: Int?,
    @JvmField val sent: Boolean,
    @JvmField val pending: Boolean,
)
