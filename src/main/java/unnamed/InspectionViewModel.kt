/*
 * Drives the inspection screen: a request yields a key and a list of angles, which become rows
 * stored under that key, and a LiveData of those rows then sets the status. state, angles and
 * message are plain fields written from the request's thread, the main thread and the sending
 * thread; updateState packs them into a ViewState posted to inspectionState. sendInspections marks
 * rows ready, uploads through ReportSender and reports what is left.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.dorrania.multipassme.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Backs the vehicle inspection screen (and the main screen's inspection item): asks the server
 * which angles to photograph, keeps them in the InspectionAngle table under the inspection's key,
 * follows their photos, and sends them.
 */
class InspectionViewModel(
    private val api: ApiService,
    private val dao: AppDao,
    private val settings: AppSettings,
    private val reportSender: ReportSender
) : ViewModel() {
    enum class Status { PROGRESS, ERROR, NOT_REQUIRED, CAPTURING, ALL_CAPTURED, SENDING, ALL_SENT }

    /** What InspectionFragment (ViewUpdater 5) shows; message is a one-shot string id. */
    class ViewState(
        @JvmField val status: Status,
        @JvmField val angles: List<InspectionAngle>,
        @JvmField val message: Event<Int>?
    )

    @JvmField var state = Status.PROGRESS
    @JvmField var angles: List<InspectionAngle> = emptyList()
    private var message: Event<Int>? = null

    /** An angle to photograph again; CameraFragment takes it and clears it. */
    @JvmField var pendingAngle: InspectionAngle? = null

    @JvmField val inspectionState = MutableLiveData<ViewState>()

    private val disposables = CompositeDisposable()
    /**
     * At most one collector: a new request cancels the previous one, so two keys never write
     * angles at once.
     */
    private var anglesJob: Job? = null

    init {
        requestInspection()
    }

    /** The message stays in each later state until the screen has shown it once. */
    fun updateState() = inspectionState.postValue(ViewState(state, angles, message))

    fun requestInspection() {
        state = Status.PROGRESS
        updateState()
        // Runs on an io thread; failures go to ResultConsumer 3 with this view model.
        disposables.add(
            api.requestInspection(TokenRequest(settings.token))
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> onInspection(response) }, ResultConsumer(3, this))
        )
    }

    /** Runs on the request's thread; a new key replaces the angles, the same key keeps their photos. */
    private fun onInspection(response: InspectionResponse) {
        val key = response.inspectionsKey
        if (response.resultCode != 0) {
            state = Status.ERROR
        } else if (key == null || response.angles.isNullOrEmpty()) {
            state = Status.NOT_REQUIRED
        } else {
            if (key != settings.inspectionsKey) {
                // The rows are inserted, blocking this io thread until done, before the key is
                // saved; if the insert throws, the old key stays and the next request inserts
                // again.
                runBlocking { dao.insertInspectionAngles(response.angles.map { InspectionAngle(it.id, key, it.name, null, false, false) }) }
                settings.inspectionsKey = key
            }
            anglesJob?.cancel()
            anglesJob = viewModelScope.launch {
                dao.observeInspectionAngles(key).asFlow().collect { list ->
                    angles = list
                    // While sending, sendInspections sets the status itself.
                    if (state != Status.SENDING) {
                        // With 3 angles of which 2 have photos and none is sent, the status is
                        // CAPTURING; once all 3 have photos, ALL_CAPTURED; once all are sent,
                        // ALL_SENT. An empty list counts as ALL_SENT, since all is true for no
                        // elements.
                        state = when {
                            list.all { it.sent } -> Status.ALL_SENT
                            list.all { it.filepath != null } -> Status.ALL_CAPTURED
                            else -> Status.CAPTURING
                        }
                    }
                    updateState()
                }
            }
            // The collector posts its own states, so the final updateState is skipped here.
            return
        }
        updateState()
    }

    /**
     * Marks this inspection's photos ready and uploads them through ReportSender, which deletes each
     * file the server takes. Blocks: ViewClickHandler 5 runs it on a thread of its own.
     */
    fun sendInspections() {
        state = Status.SENDING
        updateState()
        dao.markInspectionAnglesReady(settings.inspectionsKey)
        // Only one upload at a time: if ReportSender is already sending, this call skips the
        // upload and only checks what remains.
        if (reportSender.inspectionSending.compareAndSet(false, true)) {
            SendInspectionsTask(reportSender, 1).run()
        }
        // Any ready photo still unsent keeps the status at ALL_CAPTURED, with an error message so
        // the user can send again.
        if (dao.getReadyUnsentInspectionAngles().isEmpty()) {
            state = Status.ALL_SENT
        } else {
            state = Status.ALL_CAPTURED
            message = Event(R.string.inspection_send_error)
        }
        updateState()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
