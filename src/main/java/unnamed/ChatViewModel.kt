/*
 * Keeps one MutableStateFlow of ChatUiState that the init collector refills from the ChatItem
 * table and that the chat coroutines update; stateLive and unreadCount expose it as LiveData.
 * pendingSend ties the item being saved to markSaving, so every reload of the items keeps that
 * item's progress shown.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chat screen's state: the ChatItem table oldest first and how many items follow the last one
 * seen, with the draft, the capture file and the save in progress. The activity holds it, so the
 * drawer's unread count and the screen read one instance.
 */
class ChatViewModel(
    @JvmField val settings: AppSettings,
    @JvmField val appDao: AppDao,
    @JvmField val periodicWorker: PeriodicWorker,
    @JvmField val errorReporter: FirebaseCrashlytics,
    @JvmField val photoStorage: PhotoStorage,
) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(ChatUiState())

    @JvmField
    val stateLive: LiveData<ChatUiState> = state.asLiveData()

    @JvmField
    val unreadCount: LiveData<Int> = stateLive.map { it.newCount }

    /** The input's text, kept while the screen's views are recreated. */
    @JvmField
    var draftText: CharSequence? = null

    @JvmField
    var pendingSend: SendJob? = null

    @JvmField
    var pendingCaptureFile: File? = null

    init {
        viewModelScope.launch {
            appDao.observeChatItems().collect { newestFirst ->
                val items = newestFirst.asReversed()
                // The result is -1 when the last seen id is absent, so every item counts as new;
                // e.g. 5 items with the seen one at index 2 give 5 - 1 - 2 = 2.
                val lastSeen = items.indexOfLast { it.id == settings.lastSeenChatItemId }
                // markSaving is applied to every fresh list, because rows from the table always
                // come with pending false.
                state.update { it.copy(items = markSaving(items), newCount = items.size - 1 - lastSeen) }
            }
        }
    }

    /** Marks the item that is being saved, and only it, as pending. */
    fun markSaving(items: List<ChatItem>): List<ChatItem> =
        items.map { it.copy(pending = it.id == pendingSend?.id) }

    /**
     * Launched on its own, so callers return at once; the send is cancelled with the view model's
     * scope when the view model is cleared.
     */
    fun sendPending(): Job = viewModelScope.launch { periodicWorker.sendPendingChatItems() }

    /** Runs a send on IO, with the progress shown in place of the send buttons meanwhile. */
    suspend fun sending(block: suspend () -> Unit) {
        state.update { it.copy(sending = true) }
        try {
            // Runs the block on IO; the finally clears the flag even when the block throws or the
            // coroutine is cancelled, so the send buttons come back.
            withContext(Dispatchers.IO) { block() }
        } finally {
            state.update { it.copy(sending = false) }
        }
    }

    /** The pull to refresh: sends what is pending while the spinner shows. */
    fun refresh(): Job = viewModelScope.launch {
        state.update { it.copy(refreshing = true) }
        periodicWorker.sendPendingChatItems()
        state.update { it.copy(refreshing = false) }
    }
}

/** The item being saved to view, and the job that saves it. */
class SendJob(@JvmField val id: String) {
    @JvmField
    var job: Job? = null
}
