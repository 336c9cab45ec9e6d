package unnamed

import android.content.Context
import androidx.camera.lifecycle.LifecycleCamera
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Backs the inspection camera screen.
 *
 * It keeps the current list of [items] observed from [repository], the index of the selected
 * item, and a [state] whose label is the name of that item. It also builds the camera use cases
 * [imageOptions] and [cameraConfig].
 */
class CameraViewModel(
    private val repository: AppDao,
    private val settingsStore: PhotoStorage,
    private val cameraSource: FirebaseCrashlytics,
    private val apiService: ApiService,
    private val preferences: AppSettings,
    private val context: Context
) : ViewModel() {

    /**
     * Mirrors items.size after each emission.
     */
    private var itemCount = 0

    companion object {
        /**
         * Maps a lens-facing value to its camera selector: 1 to [bp.c], 0 to [bp.b].
         *
         * @throws IllegalArgumentException if [lensFacing] is neither 0 nor 1.
         */
        fun lensFacingOf(lensFacing: Int): bp {
            return when (lensFacing) {
                1 -> bp.c
                0 -> bp.b
                else -> throw IllegalArgumentException("Invalid lens facing type: $lensFacing")
            }
        }
    }

    /** Camera use case built with option [zw0.h] set to 1. */
    val imageOptions: iw0 = iw0.b()
        .apply { a.M(zw0.h, 1) }
        .c()

    /** Camera use case built with option [zw0.h] set to 1 and [fl1.x] as its executor. */
    val cameraConfig: fl1 = fl1.a().a
        .apply { M(zw0.h, 1) }
        .let { options -> hl1(ng1.J(options)) }
        .also { config -> yw0.e(config) }
        .let { config -> fl1(config) }
        .apply { q = fl1.x }

    /** UI state of the camera screen; its label is the name of the selected item. */
    private val _state = MutableStateFlow(CameraUiState(index = 0))
    /**
     * Read-only view of _state, so only this class can change the state.
     */
    val state: StateFlow<CameraUiState> = _state

    /** Items of the active user, kept up to date from [repository]. */
    var items: List<InspectionAngle> = emptyList()
        /**
         * Replaced whole on each emission and never changed in place.
         */
        private set

    /** Index of the selected item. */
    private var selectedIndex = 0

    /** Set after construction. */
    lateinit var cameraController: xl1
    /** The bound [LifecycleCamera], if any. */
    var boundCamera: LifecycleCamera? = null

    // Observes the active user's items and keeps the label of the selected one in the UI state.
    private val launchedJob: Job = viewModelScope.launch {
        // The user id is read once, so a later change of active user does not change which items
        // are observed.
        val userId = preferences.userId

        repository
            .observeInspectionAngles(userId)
            .asFlow()
            .collect { newList ->
                itemCount = newList.size
                items = newList

                // Only update the label while the collecting scope is still active.
                if (isActive) {
                    // This needs an element at selectedIndex, so an empty list makes the indexing
                    // throw.
                    _state.update { state ->
                        state.copy(label = newList[selectedIndex].name.orEmpty())
                    }
                }
            }
    }
}
