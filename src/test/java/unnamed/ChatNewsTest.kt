package unnamed

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.viewModelScope
import backend.BackendStandIn
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat's sending and the news' confirming through the view models and the worker that the
 * component makes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ChatNewsTest {
    private lateinit var backend: BackendStandIn
    private val component get() = App.appComponent!!
    private val dao get() = component.appDao()
    /**
     * A fresh worker from the component's provider on each access.
     */
    private val worker get() = component.periodicWorkerProvider.get()
    private val filesDir get() = RuntimeEnvironment.getApplication().filesDir

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0)
        AppConfig.baseUrl = backend.baseUrl()
        component.appSettings().uuid = "driver-uuid-1"
    }

    @After
    fun stopBackend() {
        backend.stop()
        component.database().close()
    }

    /** Room refuses the main thread, which is the test's. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun chatItems() = io { dao.observeChatItems().first() }

    /** The view models' coroutines resume on the main looper: runs it until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // Drains the main looper before each check; 200 rounds of 25 ms give about five seconds
        // before the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    private fun chatViewModel() = component.viewModelFactory().create(ChatViewModel::class.java)

    @Test
    fun textAndFileReachTheBackendAndEndSentWithTheFileUrl() {
        val viewModel = chatViewModel()
        val note = File(filesDir, "note.txt").apply { writeText("notes") }
        // Both sends run concurrently in the view model's scope; the test waits until both rows
        // are stored and sent.
        viewModel.viewModelScope.launch(block = SendMessageCoroutine(viewModel, "Добрый вечер", null))
        viewModel.viewModelScope.launch(block = CaptureSendCoroutine(viewModel, note, null))
        await { chatItems().size == 2 && chatItems().all { it.sent } }
        // Sorted by type, the text item comes before the file item of type 4.
        val (text, file) = chatItems().sortedBy { it.type }
        assertEquals("Добрый вечер", text.content)
        assertEquals(4, file.type)
        assertEquals(backend.baseUrl() + "files/note.txt", file.content)
        assertFalse(note.exists())
        // The source file is deleted and the photos directory is left empty; list() is non-null
        // only if that directory exists.
        assertEquals(listOf<String>(), File(filesDir, "photos").list()!!.toList())
        assertTrue(backend.received.any { it.startsWith("sendChatText: ") && it.contains("Добрый вечер") })
        assertTrue(backend.received.any { it.startsWith("uploadChatFile: ") && it.contains("notes") })
        assertEquals(2, viewModel.state.value.newCount)
    }

    @Test
    fun fileOverTheLimitOrUnreadableIsRefusedAndNothingIsSent() {
        val viewModel = chatViewModel()
        val big = File(filesDir, "big.bin")
        // setLength makes a file of 5,000,001 bytes without writing its content, large enough to
        // be refused as too large.
        RandomAccessFile(big, "rw").use { it.setLength(5_000_001) }
        viewModel.viewModelScope.launch(block = CaptureSendCoroutine(viewModel, big, null))
        await { viewModel.state.value.errorResId != null }
        assertEquals(R.string.chat_file_too_large_error, viewModel.state.value.errorResId!!.content)

        // A file that does not exist gives the open error instead.
        viewModel.viewModelScope.launch(block = CaptureSendCoroutine(viewModel, File(filesDir, "gone.bin"), null))
        // the error and the end of sending are two updates of the state: wait for both
        await { viewModel.state.value.errorResId!!.content == R.string.chat_file_open_error && !viewModel.state.value.sending }
        // Neither refusal stores a chat item or uploads anything.
        assertEquals(listOf<ChatItem>(), chatItems())
        assertTrue(backend.received.none { it.startsWith("uploadChatFile") })
    }

    @Test
    fun tappedFileGoesToAViewerThroughTheFileProvider() {
        val viewModel = chatViewModel()
        val pdf = File(filesDir, "photos/doc.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        // A type 4 item whose content is a file URI pointing at photos/doc.pdf.
        val item = ChatItem("f2", 4, Uri.fromFile(pdf).toString(), 1, "doc.pdf", "application/pdf", null, null, false, false)
        val job = SendJob(item.id)
        viewModel.pendingSend = job
        // The job stored as pendingSend is the one passed to the coroutine, and it is cleared once
        // the viewer event is out.
        viewModel.viewModelScope.launch(block = SaveItemCoroutine(job, viewModel, item, null))
        await { viewModel.state.value.viewFile != null }
        val share = viewModel.state.value.viewFile!!.content
        // The file's path under filesDir maps to a content URI under the app's file provider
        // authority.
        assertEquals("content://com.dorrania.multipassme.fileprovider/photos/doc.pdf", share.uri.toString())
        assertEquals("application/pdf", share.mimeType)
        assertEquals(null, viewModel.pendingSend)
    }

    @Test
    fun missingFileLeavesTheItemPendingAndIsReported() {
        val gone = Uri.fromFile(File(filesDir, "gone.pdf")).toString()
        io { dao.insertChatItem(ChatItem("f1", 4, gone, 1000, "gone.pdf", "application/pdf", null, null, false, false)) }
        // The send fails on the missing file, but the failure does not propagate out of the
        // worker.
        io { worker.sendPendingChatItems() }
        assertEquals(listOf("f1"), io { dao.getUnsentChatItems() }.map { it.id })
        assertEquals(listOf<String>(), backend.received)
        assertTrue(FirebaseCrashlytics.getInstance().exceptions.any { it is ChatSendException })
    }

    @Test
    fun readingNewsConfirmsOnlyReadUnconfirmedItemsAndCountsTheUnread() {
        val unread = NewsMessage(72, "Тариф", "Новый тариф", null, 2000, false, false)
        io {
            dao.insertNewsItems(listOf(NewsMessage(71, "Отпуск", "", null, 1000, true, false), unread,
                NewsMessage(73, "Старое", "", null, 500, true, true)))
        }
        val viewModel = component.viewModelFactory().create(NewsViewModel::class.java)
        val counts = mutableListOf<Int>()
        viewModel.newsCount.observeForever { counts.add(it.count) }
        // The first count is 1, because only news 72 has both flags clear.
        await { counts.lastOrNull() == 1 }
        viewModel.markRead(unread)
        await { counts.last() == 0 && io { dao.getUnreadNewsItems() }.isEmpty() }
        // Exactly two confirmations, in this order: 71, read but unconfirmed, then 72; 73 is
        // already confirmed and is not sent again.
        assertEquals(listOf("confirmNews: {\"uuid\":\"driver-uuid-1\",\"newsId\":71}",
            "confirmNews: {\"uuid\":\"driver-uuid-1\",\"newsId\":72}"), backend.received)
        assertTrue(io { dao.observeNewsItems().first() }.all { it.read && it.confirmed })
    }

    @Test
    fun purgeDeletesOnlyOtherSessionsPhotos() {
        // Makes s2 the current inspection session.
        component.appSettings().inspectionsKey = "s2"
        val old = File(filesDir, "old.jpg").apply { writeText("old") }
        val current = File(filesDir, "current.jpg").apply { writeText("current") }
        io {
            dao.insertInspectionAngles(listOf(InspectionAngle(1, "s1", "Front", old.path, true, true),
                InspectionAngle(2, "s2", "Front", current.path, true, false)))
            worker.purgeInspections()
        }
        assertFalse(old.exists())
        assertTrue(current.exists())
        // Angle 1's row is gone as well: s0 matches neither angle, so only angle 2 is left.
        assertEquals(listOf(2L), io { dao.getInspectionAnglesNotInSession("s0") }.map { it.id })
    }
}
