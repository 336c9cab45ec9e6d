package unnamed;

import java.io.File;

/**
 * Forwards capture success or error to the view model by launching a coroutine in its scope.
 * Start, progress and end events are ignored.
 */
public final class PhotoCaptureCallback implements ImageCapturer.Callback {
	public final CameraViewModel viewModel;
	public final File photoFile;

	public PhotoCaptureCallback(CameraViewModel viewModel, File photoFile) {
		this.viewModel = viewModel;
		this.photoFile = photoFile;
	}
	
	@Override
	public final void onCaptureStarted() {}
	
	@Override
	public final void onCaptureProgress() {}

	@Override
	public final void onCaptureEnded() {}
	
	@Override
	public final void onCaptureSucceeded() {
		CoroutineUtils.launch(
			ViewModelKt.getViewModelScope(viewModel),
			null,
			null,
			new CaptureSuccessCoroutine(viewModel, photoFile, null),
			3
		);
	}
	
	@Override
	public final void onCaptureError(CaptureException error) {
		CoroutineUtils.launch(
			ViewModelKt.getViewModelScope(viewModel),
			null,
			null,
			new CaptureErrorCoroutine(viewModel, error, null),
			3
		);
	}

}
