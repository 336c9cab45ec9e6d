/*
 * Runs a full-screen camera screen that hides the action bar while resumed. Taps on the preview
 * start focus and metering at the touched point and play a spring animation of a focus ring there.
 * While the view is STARTED, each state from CameraViewModel sets the controls' clickability, the
 * progress indicator and the angle hint, triggers one-shot navigation, and moves the camera along:
 * NOT_READY asks the view model to prepare, and READY binds use cases through CameraUseCaseBinder
 * once the preview is laid out. On view creation, a pending angle left in the activity-scoped
 * InspectionViewModel replaces the camera's angle list and is then cleared.
 */
package unnamed

import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.FocusMeteringAction
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorrania.multipassme.App
import com.dorrania.multipassme.R
import com.dorrania.multipassme.databinding.FragmentCameraBinding
import com.dorrania.multipassme.helpers.viewBinding
import com.dorrania.multipassme.ui.main.MainViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CameraFragment : Fragment(R.layout.fragment_camera) {
    val binding by viewBinding(FragmentCameraBinding::bind)

    /**
     * Public because CameraUseCaseBinder reads it. It is scoped to this fragment, while the other
     * two view models are activity-scoped and shared with other screens; appComponent!! throws if
     * the component was never set.
     */
    val cameraViewModel: CameraViewModel by viewModels { App.appComponent!!.viewModelFactory() }
    private val inspectionViewModel: InspectionViewModel by activityViewModels { App.appComponent!!.viewModelFactory() }
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * The cast assumes the host is an AppCompatActivity and throws otherwise; showing the bar here
     * undoes the hide in onResume.
     */
    override fun onPause() {
        super.onPause()
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    override fun onResume() {
        (activity as AppCompatActivity).supportActionBar?.hide()
        super.onResume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Fed only from the preview's touch listener below, so event coordinates are relative to
        // the preview view.
        val gestureDetector = GestureDetectorCompat(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                // Чтобы SingleTapUp сработал, на down надо всегда true
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // Focus the camera on the tapped point
                    binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        val point = binding.previewView.meteringPointFactory.createPoint(e.x, e.y)
                        cameraViewModel.camera?.let { camera ->
                            camera.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
                        }
                    }

                    val focusPoint = binding.viewFocusPoint
                    val x = e.x
                    val y = e.y
                    val drawable = FocusPointDrawable()
                    // Converts 3 dp to pixels, e.g. 6 px at a display density of 2.0.
                    val strokeWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        requireContext().resources.displayMetrics
                    )
                    val paint = drawable.paint
                    if (paint.strokeWidth != strokeWidth) paint.strokeWidth = strokeWidth
                    // Stiffness 800 with damping 0.35 is underdamped, so each spring overshoots
                    // and bounces before settling. Only the alpha spring has an end listener, so
                    // the ring fades in and is hidden once alpha settles at 1.
                    val alphaAnimation = SpringAnimation(focusPoint, DynamicAnimation.ALPHA, 1f)
                        .apply {
                            spring.setStiffness(800f)
                            spring.setDampingRatio(0.35f)
                        }.addEndListener { _, _, _, _ ->
                            focusPoint.visibility = View.INVISIBLE
                        }
                    val scaleXAnimation = SpringAnimation(focusPoint, DynamicAnimation.SCALE_X, 1f)
                        .apply {
                            spring.setStiffness(800f)
                            spring.setDampingRatio(0.35f)
                        }
                    val scaleYAnimation = SpringAnimation(focusPoint, DynamicAnimation.SCALE_Y, 1f)
                        .apply {
                            spring.setStiffness(800f)
                            spring.setDampingRatio(0.35f)
                        }

                    // Focus point visible, set new positions and scales
                    focusPoint.background = drawable
                    focusPoint.visibility = View.VISIBLE
                    // Translation is relative to the view's laid-out position, so subtracting half
                    // the size centres the ring on the tap: an 80 px ring tapped at x=300 gets
                    // translationX 260.
                    focusPoint.translationX = x - focusPoint.width / 2f
                    focusPoint.translationY = y - focusPoint.height / 2f
                    focusPoint.alpha = 0f
                    // Starting at alpha 0 and scale 1.5 makes the springs fade the ring in while
                    // shrinking it to its normal size.
                    focusPoint.scaleX = 1.5f
                    focusPoint.scaleY = 1.5f

                    // Animate
                    alphaAnimation.start()
                    scaleXAnimation.start()
                    scaleYAnimation.start()

                    return true
                }
            }
        )
        // Stopping goes back to the inspection screen, which shares the main screen's activity.
        binding.btnStopInspection.setOnClickListener(DispatchingClickListener(4, this))
        binding.ivCameraShutter.setOnClickListener {
            cameraViewModel.onShutterButtonClick()
        }
        // The lens switch gets its listener from ClickHandler, built with this fragment.
        binding.ivSwitchLens.setOnClickListener(ClickHandler(8, this))
        // Returns the detector's result; because onDown always returns true, the preview claims
        // each gesture.
        binding.previewView.setOnTouchListener { _, e ->
            gestureDetector.onTouchEvent(e)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, replaying the current state.
            // collectLatest drops unfinished work for an older state when a new one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                cameraViewModel.state.collectLatest { state ->
                    val cameraBinding = binding
                    // Both the shutter and the lens switch follow isShutterEnabled, and the
                    // progress bar shows exactly when they are disabled.
                    cameraBinding.ivCameraShutter.isClickable = state.isShutterEnabled
                    val isShutterEnabled = state.isShutterEnabled
                    cameraBinding.ivSwitchLens.isClickable = isShutterEnabled
                    cameraBinding.pbShutterProgress.visibility =
                        if (!isShutterEnabled) View.VISIBLE else View.GONE
                    cameraBinding.tvAngleHint.text = getString(R.string.angle_hint, state.angleName)
                    if (state.navigateToInspection) {
                        // The flag is cleared before navigating so a replayed state after restart
                        // does not navigate a second time.
                        cameraViewModel.mutableState.update { it.copy(navigateToInspection = false) }
                        mainViewModel.navigate(R.id.screen_inspection)
                    }
                    when (state.cameraState) {
                        // Called on every emitted state whose camera state is NOT_READY.
                        CameraState.NOT_READY -> cameraViewModel.prepareCamera()
                        CameraState.READY -> {
                            val previewView = binding.previewView
                            val bindUseCases = CameraUseCaseBinder(this@CameraFragment)
                            // Камеру привязываем только после того, как PreviewView размечен
                            if (previewView.isAttachedToWindow && ViewCompat.isLaidOut(previewView)) {
                                bindUseCases()
                            } else {
                                previewView.viewTreeObserver.addOnGlobalLayoutListener(
                                    LayoutActionListener(previewView, bindUseCases)
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // The pending angle is read once per view creation. Any active capture job is cancelled
        // before the list is replaced with this one angle, index 0 and count 1.
        inspectionViewModel.pendingAngle?.let { angle ->
            val viewModel = cameraViewModel
            val job = viewModel.captureJob
            if (job != null && job.isActive) job.cancel()
            viewModel.angles = listOf(angle)
            viewModel.angleIndex = 0
            viewModel.angleCount = 1

            // Задаем отображаемое название ракурса
            viewModel.mutableState.update {
                // A null angle name shows a fixed fallback label.
                it.copy(
                    angleName = angle.name ?: "Неизвестный ракурс"
                )
            }
        }

        // Cleared even when no angle was pending, so a recreated view does not reapply an old one.
        inspectionViewModel.pendingAngle = null
    }
}
