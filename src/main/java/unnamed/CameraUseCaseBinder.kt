/*
 * Binds the fragment view model's image capture and preview use cases to the fragment's view
 * lifecycle, using the lens from current state and the preview's viewport. Afterwards it attaches
 * the preview surface and notifies the view model.
 */
package unnamed

import androidx.camera.core.UseCaseGroup

class CameraUseCaseBinder(
    private val fragment: CameraFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.cameraViewModel
        val owner = fragment.viewLifecycleOwner
        val previewView = fragment.binding.previewView

        val cameraSelector = CameraViewModel.cameraSelectorFor(viewModel.mutableState.value.lensFacing)

        val useCaseGroup = UseCaseGroup.Builder()
            .setViewPort(previewView.viewPort!!)
            .addUseCase(viewModel.imageCapture)
            .addUseCase(viewModel.preview)
            .build()

        // Unbinding first releases any earlier binding, such as one for the other lens, before
        // rebinding.
        viewModel.cameraProvider.unbindAll()
        viewModel.camera = viewModel.cameraProvider.bindToLifecycle(owner, cameraSelector, useCaseGroup)

        viewModel.preview.setSurfaceProvider(previewView.surfaceProvider)

        viewModel.onCameraBound()
    }
}
