package unnamed

/**
 * What the chat screen shows: the items oldest first, how many are new since the last seen one,
 * the refresh and send progress, and one-shot error and file-to-view events.
 */
data class ChatUiState(
    @JvmField val items: List<ChatItem> = emptyList(),
    @JvmField val newCount: Int = 0,
    @JvmField val refreshing: Boolean = false,
    @JvmField val sending: Boolean = false,
    @JvmField val errorResId: Event<Int>? = null,
    @JvmField val viewFile: Event<ShareItem>? = null,
)
