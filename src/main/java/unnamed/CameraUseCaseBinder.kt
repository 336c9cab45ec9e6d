package unnamed

import androidx.camera.core.UseCaseGroup

/**
 * A plain () -> Unit, so it can run at once or be handed to a layout listener.
 */
class CameraUseCaseBinder(
    private val fragment: CameraFragment
) : () -> Unit {
    override fun invoke() {
        val vm = fragment.cameraViewModel
        val owner = fragment.viewLifecycleOwner
        val previewView = fragment.binding.previewView

        val cameraSelector = CameraViewModel.cameraSelectorFor(vm.mutableState.value.lensFacing)

        // Throws if viewPort is null. It must only run once the preview is laid out.
        val useCaseGroup = UseCaseGroup.Builder()
            .setViewPort(previewView.viewPort!!)
            .addUseCase(vm.imageCapture)
            .addUseCase(vm.preview)
            .build()

        // Unbind first so a new lens selector does not clash with the previous binding.
        vm.cameraProvider.unbindAll()
        vm.camera = vm.cameraProvider.bindToLifecycle(owner, cameraSelector, useCaseGroup)

        vm.preview.setSurfaceProvider(previewView.surfaceProvider)

        vm.onCameraBound()
    }
}
