/*
 * Runs as a coroutine after a photo capture fails. It sets the third field of the camera screen
 * state to true and keeps every other field. It then logs the exception and passes it to the view
 * model's error reporter. create builds a fresh copy bound to a new continuation, and invoke
 * builds one and runs it at once with Unit as the resumed value.
 */
package unnamed;

import androidx.camera.core.ImageCaptureException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import timber.log.Timber;

@DebugMetadata(c = "com.dorrania.multipassme.ui.profile.inspection.CameraViewModel$capturePhoto$2$onError$1", f = "CameraViewModel.kt", l = {}, m = "invokeSuspend")
public final class CaptureErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final CameraViewModel viewModel;
	public final ImageCaptureException exception;
	
	@SuppressWarnings({"unchecked"})
	public CaptureErrorCoroutine(
		CameraViewModel viewModel,
		ImageCaptureException exception,
		Continuation<? super CaptureErrorCoroutine> completion
	) {
		super(2, (Continuation) completion);
		this.viewModel = viewModel;
		this.exception = exception;
	}
	
	@SuppressWarnings({"unchecked"})
	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> currentContinuation) {
		return (Continuation<Unit>) (Continuation) new CaptureErrorCoroutine(viewModel, exception, (Continuation) currentContinuation);
	}
	
	@SuppressWarnings({"unchecked"})
	@Override
	public final Object invoke(Object coroutineScope, Object completion) {
		return ((CaptureErrorCoroutine) (Object) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		// If the coroutine was resumed with a failure, that failure is rethrown here, before any
		// state changes.
		ResultKt.throwOnFailure(result);
		MutableStateFlow<CameraUiState> state = viewModel.mutableState;
		CameraUiState oldState;
		// This compare-and-set loop rebuilds the copy from the newest value whenever another
		// writer changes the state between the read and the write, so no concurrent update is
		// lost.
		do oldState = state.getValue();
		while (!state.compareAndSet(oldState, oldState.copy(oldState.getCameraState(), oldState.getLensFacing(), true, oldState.getAngleName(), oldState.getNavigateToInspection())));
		
		Timber.e(exception, "image capture failed");
		viewModel.errorReporter.recordException(exception);
		return Unit.INSTANCE;
	}
}
