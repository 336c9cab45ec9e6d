package unnamed

/**
 * A news item as stored in the NewsItem table.
 */
data class NewsMessage(
    @JvmField val id: Long,
    @JvmField val title: String?,
    @JvmField val text: String?,
    @JvmField val sourceName: String?,
    @JvmField val timestamp: Long,
    @JvmField val read: Boolean,
    @JvmField val confirmed: Boolean,
)
