package unnamed;

import timber.log.Timber;

@CoroutineDebugInfo(c = "com.dorrania.multipassme.ui.profile.inspection.CameraViewModel$capturePhoto$2$onError$1", f = "CameraViewModel.kt", l = {}, m = "invokeSuspend")
public final class CaptureErrorCoroutine extends SuspendLambdaBase implements Function2 {
	public final CameraViewModel viewModel;
	public final CaptureException exception;
	
	@SuppressWarnings({"unchecked"})
	public CaptureErrorCoroutine(
		CameraViewModel viewModel,
		CaptureException exception,
		Continuation<? super CaptureErrorCoroutine> ctx
	) {
		super(2, (Continuation) ctx);
		this.viewModel = viewModel;
		this.exception = exception;
	}
	
	@SuppressWarnings({"unchecked"})
	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> currentContinuation) {
		// Each launch gets a fresh instance carrying the same view model and exception.
		return (Continuation<Unit>) (Continuation) new CaptureErrorCoroutine(viewModel, exception, (Continuation) currentContinuation);
	}
	
	@SuppressWarnings({"unchecked"})
	@Override
	public final Object invoke(Object coroutineScope, Object ctx) {
		return ((CaptureErrorCoroutine) (Object) create(coroutineScope, (Continuation) ctx)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.throwOnFailure(result);
		MutableStateFlow state = viewModel.uiState;
		Object oldState;
		// compareAndSet fails if another writer changed the state in between. The copy is then
		// rebuilt from the latest value rather than overwriting that change.
		do oldState = state.getValue();
		while (!state.compareAndSet(oldState, CameraUiState.copy((CameraUiState) oldState, null, null, true, false, null, 0, 59)));
		
		// Logging and reporting follow the state update and run once, however many times the loop
		// retried.
		Timber.e(exception, "image capture failed");
		viewModel.errorReporter.recordException(exception);
		return Unit.INSTANCE;
	}
}
