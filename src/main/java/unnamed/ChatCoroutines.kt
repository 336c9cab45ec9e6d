/*
 * Implements the chat screen's suspending work as function objects: storing a typed message,
 * attaching a picked document or a camera photo, and opening an item's file in a viewer.
 * Attachments go through ChatViewModel.sending, which runs sendFile on IO while the send progress
 * shows. Typed messages are only written to the ChatItem table, and sendPending then launches the
 * periodic worker's sendPendingChatItems to deliver them.
 */
package unnamed

import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import com.dorrania.multipassme.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.ExtensionsKt.randomUuid
import unnamed.ExtensionsKt.sanitizeFileName

// The chat screen's coroutines, launched in the view model's scope. Each takes the completion its
// Java callers pass, null.

/** Stores the typed text as a pending item of type 2, then sends what is pending. */
class SendMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val text: CharSequence,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A fresh random id, the current time and sent false make the new row show with progress
        // until it is sent; the file and size fields stay null for text.
        viewModel.appDao.insertChatItem(
            ChatItem(randomUuid(), 2, text.toString(), System.currentTimeMillis(), null, null, null, null, false, false)
        )
        // The insert has finished before this runs, so the new row is already in the table when
        // the pending items are sent.
        viewModel.sendPending()
    }
}

/** Attaches the document the picker returned. */
class SendExistingCoroutine(
    private val viewModel: ChatViewModel,
    private val uri: Uri,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.sending {
        // Wrapped in sending, so the document is read on the IO dispatcher while progress replaces
        // the send buttons.
        sendFile(DocumentFile.fromSingleUri(viewModel.photoStorage.context, uri), viewModel)
    }
}

/** Attaches the camera's photo; the capture file itself is dropped once it is scaled or copied. */
class CaptureSendCoroutine(
    private val viewModel: ChatViewModel,
    private val file: File,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.sending { sendFile(DocumentFile.fromFile(file), viewModel) }
        // Runs only after sending has returned, so the capture file exists while sendFile reads
        // it; clearing pendingCaptureFile afterwards leaves no capture outstanding.
        file.delete()
        viewModel.pendingCaptureFile = null
    }
}

/**
 * Gets the item's file, the local one while it is unsent, else downloaded from its URL, and hands
 * it to a viewer through the FileProvider; the item shows as saving meanwhile.
 */
class SaveItemCoroutine(
    private val sendJob: SendJob,
    private val viewModel: ChatViewModel,
    private val item: ChatItem,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storage = viewModel.photoStorage
        try {
            val file = withContext(Dispatchers.IO) {
                // An unsent item still keeps a file: URI in content, so its local file is used as
                // it is and nothing is downloaded.
                if (item.content.startsWith("file:")) {
                    Uri.parse(item.content).toFile()
                } else {
                    // The download target is a photo-storage file named after the item's filename,
                    // passed through sanitizeFileName first.
                    val target = storage.getPhotoFile(sanitizeFileName(item.filename))
                    storage.downloadToFile(item.content, target)
                    target
                }
            }
            // The viewer gets a content URI under this authority instead of the file path;
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // covers the file.
            val uri = FileProvider.getUriForFile(storage.context, "com.dorrania.multipassme.fileprovider", file)
            viewModel.state.update { it.copy(viewFile = Event(ShareItem(uri, item.mimeType))) }
        } catch (e: Exception) {
            // Cancellation is rethrown, so the coroutine still ends as cancelled; any other
            // failure becomes the file-open error event.
            if (e is CancellationException) throw e
            Timber.e("saveAndView failed: %s", e.toString())
            viewModel.state.update { it.copy(errorResId = Event(R.string.chat_file_open_error)) }
        } finally {
            // Clears pendingSend only if it still refers to this save, so a newer save that
            // replaced it keeps its own.
            if (viewModel.pendingSend === sendJob) viewModel.pendingSend = null
            // Re-marking after pendingSend changes hides this item's progress, since markSaving
            // flags only the item whose id pendingSend holds.
            viewModel.state.update { it.copy(items = viewModel.markSaving(it.items)) }
        }
    }
}
