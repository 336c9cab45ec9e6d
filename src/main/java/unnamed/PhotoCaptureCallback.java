/*
 * Receives the outcome of saving a captured photo and hands it to the camera view model through
 * coroutines launched in the view model's scope. Success launches CaptureSuccessCoroutine with the
 * target file, and failure launches CaptureErrorCoroutine with the exception.
 */
package unnamed;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.ViewModelKt;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PhotoCaptureCallback implements ImageCapture.OnImageSavedCallback {
	public final CameraViewModel viewModel;
	public final File photoFile;

	public PhotoCaptureCallback(CameraViewModel viewModel, File photoFile) {
		this.viewModel = viewModel;
		this.photoFile = photoFile;
	}
	
	/**
	 * These progress hooks are empty; only save success and save failure lead to any action.
	 */
	public final void onCaptureStarted() {}
	
	public final void onCaptureProgress() {}

	public final void onCaptureEnded() {}
	
	@Override
	public final void onImageSaved(ImageCapture.OutputFileResults results) {
		// The file given at construction is passed on, and the output results are not read.
		BuildersKt.launch(
			ViewModelKt.getViewModelScope(viewModel),
			EmptyCoroutineContext.INSTANCE,
			CoroutineStart.DEFAULT,
			new CaptureSuccessCoroutine(viewModel, photoFile)
		);
	}
	
	@Override
	public final void onError(ImageCaptureException error) {
		BuildersKt.launch(
			ViewModelKt.getViewModelScope(viewModel),
			EmptyCoroutineContext.INSTANCE,
			CoroutineStart.DEFAULT,
			new CaptureErrorCoroutine(viewModel, error, null)
		);
	}

}
