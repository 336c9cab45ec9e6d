/*
 * Turns a user-picked document into a stored chat item and starts sending it. Images are first
 * scaled and re-encoded as JPEG through photoStorage, while other files, or images whose scaling
 * failed, are copied unchanged. Files over 5,000,000 bytes are rejected. Any failure becomes an
 * error event on the view model state.
 */
package unnamed

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ExtensionsKt.postUpdate
import unnamed.ExtensionsKt.randomUuid
import unnamed.ExtensionsKt.sanitizeFileName

internal suspend fun sendFile(
    docFile: DocumentFile?,
    viewModel: ChatViewModel
) {
    try {
        val finalFile = Ref.ObjectRef<File>()
        docFile ?: throw IOException("docFile is null")
        val name = sanitizeFileName(docFile.name)
        var type = docFile.type
        // A null or blank MIME type falls back to the generic binary type, so the prefix checks
        // below always have a string.
        if (type.isNullOrBlank()) type = "application/octet-stream"
        var width: Int? = null
        var height: Int? = null
        val length = docFile.length()
        Timber.d("sendFile, source name: %s, type: %s, length: %s",
            name, type, length)
        var savedType: String = type
        if (type.startsWith("image/")) {
            // Images are scaled down and re-encoded as JPEG before sending
            try {
                val scaledResult = viewModel.photoStorage.decodeScaledPhoto(docFile.uri)
                finalFile.element = scaledResult.file
                width = scaledResult.width
                height = scaledResult.height
                savedType = "image/jpeg"
            } catch (e: Exception) {
                Timber.e("saveScaledImage failed: %s", e.toString())
                viewModel.errorReporter.recordException(Exception("saveScaledImage failed", e))
            }
        }
        // Still empty for non-images or when scaling threw. The source size is checked before
        // copying, so a 7,000,000-byte PDF is rejected with no copy made, while an image that
        // large may pass once scaled.
        if (finalFile.element == null) {
            if (length > 5000000L)
                throw FileTooLargeException("source length: $length bytes")
            finalFile.element = viewModel.photoStorage.copyToPhotoFile(docFile.uri)
        }
        // The limit applies again to the file actually produced, which is deleted first so a
        // rejected copy or scaled photo is not left on disk.
        if (finalFile.element!!.length() > 5000000L) {
            val tooLarge = FileTooLargeException("resulting length: " +
                    "${finalFile.element!!.length()} bytes")
            finalFile.element!!.delete()
            throw tooLarge
        }
        val item = ChatItem(
            randomUuid(),
            if (savedType.startsWith("image/")) {
                6
            } else {
                4
            },
            Uri.fromFile(finalFile.element!!).toString(),
            System.currentTimeMillis(),
            name,
            savedType,
            width,
            height,
            false,
            false
        )
        viewModel.appDao.insertChatItem(item)
        // Sending runs in the view model scope, so this function returns as soon as the item is
        // stored.
        viewModel.viewModelScope.launch {
            viewModel.periodicWorker.sendPendingChatItems()
        }
    } catch (e: Exception) {
        // Cancellation ends quietly, posting no error.
        if (e is CancellationException) return
        Timber.e("sendFile failed: %s", e.toString())
        // Too-large files only show a message, while other failures also go to the error reporter.
        if (e is FileTooLargeException) {
            suspendCoroutineUninterceptedOrReturn {
                postUpdate(viewModel.state, { state -> state.copy(errorResId = Event(R.string.chat_file_too_large_error)) }, it)
            }
        } else {
            suspendCoroutineUninterceptedOrReturn {
                postUpdate(viewModel.state, { state -> state.copy(errorResId = Event(R.string.chat_file_open_error)) }, it)
            }
            viewModel.errorReporter.recordException(Exception("sendFile failed", e))
        }
    }
}
