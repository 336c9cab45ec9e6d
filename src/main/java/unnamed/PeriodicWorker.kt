/*
 * Runs background sync jobs against the backend and the local database: confirming unread news
 * items, removing inspections outside the current session key along with their files, and sending
 * unsent chat items. sendPendingChatItems is the entry point for chat. It runs on the IO
 * dispatcher under a mutex, loads the unsent items and routes each one by type to sendChatText or
 * sendChatFile. Those two mark an item sent in the database only after a zero result code. Any
 * exception stops the loop, so later items wait for the next call, and only ChatSendException
 * failures are reported to Crashlytics.
 */
package unnamed

import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class PeriodicWorker(
    val appDao: AppDao,
    val errorReporter: FirebaseCrashlytics,
    val apiProvider: Lazy<ApiService>,
    val session: AppSettings
) {

    val running = AtomicBoolean(false)

    /**
     * Serializes sendPendingChatItems within this instance, so two overlapping calls do not both
     * load and send the same unsent items.
     */
    val mutex = Mutex()

    suspend fun confirmNews() {
        try {
            val chatMessages = appDao.getUnreadNewsItems()
            for (chatMessage in chatMessages) {
                val request = ConfirmNewsRequest(session.uuid, chatMessage.id)
                Timber.d("confirmNews request: %s", request)
                val response = apiProvider.get().confirmNews(request)
                if (response.resultCode != 0) {
                    Timber.w("confirmNews response not OK: %s", response)
                }
                // The message is marked confirmed whatever the result code; only a thrown
                // exception leaves it and the remaining messages unconfirmed.
                appDao.insertNewsItems(listOf(chatMessage.copy(confirmed = true)))
            }
        } catch (e: Exception) {
            // Any Exception is logged and swallowed, so callers never see a failure. Items after
            // the failing one stay unconfirmed until the next call.
            Timber.w("confirmNews failed: %s", e.toString())
        }
    }

    suspend fun purgeInspections() {
        Timber.d("purgeInspections")
        // Without an inspections key, nothing is purged.
        val sessionKey = session.inspectionsKey ?: return
        val obsoleteInspections = appDao.getInspectionAnglesNotInSession(sessionKey)
        for (inspection in obsoleteInspections) {
            inspection.filepath?.let {
                // delete returns false when the file is already missing. The row is still removed
                // below.
                if (File(it).delete()) {
                    Timber.d("obsolete inspection file $it deleted")
                }
            }
        }
        // All obsolete rows are deleted in one call, whether or not their files could be deleted.
        appDao.deleteInspections(obsoleteInspections)
        Timber.d("purged %s obsolete inspections", obsoleteInspections.size)
    }

    /**
     * Uploads the chat item's file and stores the returned file URL in the chat item,
     * then deletes the local file.
     * If the file does not exist, the chat item is saved and an exception is thrown.
     */
    suspend fun sendChatFile(chat: ChatItem) {
        // While unsent, the content holds a file URI. toFile throws for a non-file scheme, which
        // aborts the batch in sendPendingChatItems as a plain exception that is not reported.
        val imageFile = Uri.parse(chat.content).toFile()
        Timber.d("sendChatFile, file: %s, length: %s", imageFile, imageFile.length())
        if (!imageFile.exists()) {
            appDao.insertChatItem(chat)
            throw ChatSendException("file does not exist")
        }
        // A null or unparseable mimeType gives a file part with no media type.
        val body = imageFile.asRequestBody(chat.mimeType?.toMediaTypeOrNull()).let {
            MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uuid", session.uuid.orEmpty())
                .addFormDataPart("id", chat.id)
                .addFormDataPart("timestamp", chat.timestamp.toString())
                .addFormDataPart("file", chat.filename, it)
                .apply {
                    // The width and height parts are added only when they are set.
                    val width = chat.width
                    if (width != null) {
                        addFormDataPart("width", width.toString())
                    }
                    val height = chat.height
                    if (height != null) {
                        addFormDataPart("height", height.toString())
                    }
                }
                .build()
        }
        val response = apiProvider.get().uploadChatFile(body)
        val fileUrl = response.fileUrl()
        // Both a non-zero result code and a missing URL count as failure. The item stays unsent
        // and the local file is kept, so a later call retries it.
        if (response.resultCode != 0 || fileUrl.isNullOrBlank()) {
            throw ChatSendException("sendChatFile response not OK: $response")
        }
        // The server URL replaces the local URI and the item is saved as sent before the file is
        // deleted. The local copy is therefore removed only once the database holds the uploaded
        // URL.
        appDao.insertChatItem(chat.copy(content = fileUrl, sent = true))
        imageFile.delete()
        Timber.d("sendChatFile success")
    }

    suspend fun sendChatText(chat: ChatItem) {
        val request = ChatTextRequest(
            session.uuid,
            ChatItemPayload(
                chat.id,
                minOf(chat.type, 4),
                chat.content,
                chat.timestamp,
                chat.filename,
                chat.mimeType,
                chat.width,
                chat.height
            )
        )
        Timber.d("sendChatText request: %s", request)
        val response = apiProvider.get().sendChatText(request)
        if (response.resultCode != 0) {
            throw ChatSendException("sendChatText response not OK: $response for request: $request")
        }
        // Only a zero result code reaches this point, so only then is the item marked sent.
        appDao.insertChatItem(chat.copy(sent = true))
    }

    suspend fun sendPendingChatItems() {
        // Both the database reads and the network calls run on IO, and the lock is taken there.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val chatMessages = appDao.getUnsentChatItems()
                    for (chatMessage in chatMessages) {
                        // type 2 is sent as text, types 4 and 6 are sent as files
                        if (chatMessage.type == 2) {
                            sendChatText(chatMessage)
                        } else if (chatMessage.type == 4 || chatMessage.type == 6) {
                            sendChatFile(chatMessage)
                        } else {
                            // An unknown type skips every remaining item. Because this is a plain
                            // Exception, it is logged but not reported.
                            throw Exception("unexpected chatItem type: $chatMessage")
                        }
                    }
                } catch (e: Exception) {
                    Timber.w("sendChatItems failed: %s", e.toString())
                    if (e is ChatSendException) {
                        errorReporter.recordException(e)
                    }
                }
            }
        }
    }

    var scopeHolder: CoroutineScope? = null
}
