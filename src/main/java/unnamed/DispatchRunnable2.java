/*
 * Packs a target, an integer type and a payload so that one Runnable can carry any of many small
 * actions to an executor, and run() casts target and payload to whatever its case expects before
 * performing that action. Some cases post new instances back onto executors: case 6 processes a
 * capture packet and reports failures by queueing a type 7 instance on the main thread, and case 7
 * then hands the exception to the picture request's executor. The fields are final, so an instance
 * performs the same action each time it runs.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Runs one of several small tasks, selected by {@code type}, on a target with a payload.
 */
public final class DispatchRunnable2 implements Runnable {
	public final Object target;
	public final Object payload;
	/**
	 * Selects the case in run(); target and payload must have the types that case casts to, or
	 * run() throws ClassCastException.
	 */
	public final int type;

	public DispatchRunnable2(final Object target, final int type, final Object payload) {
		this.type = type;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 0: {
			CameraControl control = (CameraControl) this.target;
			FutureAdapter.Completer completer = (FutureAdapter.Completer) this.payload;
			// Submits the session config, wraps the resulting work in a future through
			// SessionUpdateResolver, and propagates its outcome to the completer on the executor
			// from directExecutor().
			FutureChains.propagate(true, FutureAdapter.getFuture(new SessionUpdateResolver(control, control.submitSessionConfig())), completer, CameraExecutors.directExecutor());
			return;
		}
		case 1: {
			CameraControl.CaptureResultListener listener = (CameraControl.CaptureResultListener) this.target;
			TotalCaptureResult captureResult = (TotalCaptureResult) this.payload;
			// getClass() here only forces a NullPointerException when the listener is null.
			listener.getClass();
			// Done callbacks are collected first and removed after the loop, because removing from
			// the HashSet while iterating it would throw ConcurrentModificationException.
			HashSet<CameraControl.CaptureResultCallback> doneCallbacks = new HashSet<>();
			HashSet<CameraControl.CaptureResultCallback> registeredCallbacks = listener.callbacks;
			// Callbacks that report they are done with this result are removed.
			for (CameraControl.CaptureResultCallback callback : registeredCallbacks) {
				if (callback.onCaptureResult(captureResult)) {
					doneCallbacks.add(callback);
				}
			}
			if (!doneCallbacks.isEmpty()) {
				registeredCallbacks.removeAll(doneCallbacks);
			}
			return;
		}
		case 2: {
			CameraImpl camera = (CameraImpl) this.target;
			FutureAdapter.Completer completer = (FutureAdapter.Completer) this.payload;
			RepeatingSession repeatingSession = camera.repeatingSession;
			// With no repeating session the completer gets false without consulting the attach
			// state.
			if (repeatingSession == null) {
				completer.set(Boolean.FALSE);
			} else {
				String cameraId = CameraImpl.getRepeatingSessionId(repeatingSession);
				// Otherwise the answer is whether the use case under the repeating session's id is
				// still attached.
				completer.set(camera.attachState.isUseCaseAttached(cameraId));
			}
			return;
		}
		case 3: {
			CameraImpl camera = (CameraImpl) this.target;
			List<CameraImpl.UseCaseInfo> useCases = (List) this.payload;
			camera.getClass();
			ArrayList<String> attachedUseCases = new ArrayList<>();
			// Set when any detached use case is a preview, so the metering aspect ratio is cleared
			// only in that case.
			boolean previewDetached = false;
			for (CameraImpl.UseCaseInfo useCase : useCases) {
				// Only use cases that are currently attached are removed and logged; ids that are
				// unknown or already detached are ignored, so running again with the same list
				// changes nothing.
				if (camera.attachState.isUseCaseAttached(useCase.getUseCaseId())) {
					camera.attachState.attachInfo.remove(useCase.getUseCaseId());
					attachedUseCases.add(useCase.getUseCaseId());
					if (useCase.getUseCaseType() == PreviewUseCase.class) {
						previewDetached = true;
					}
				}
			}

			// When nothing was detached, the camera is left untouched.
			if (!attachedUseCases.isEmpty()) {
				camera.debugLog("Use cases [" + TextUtils.join(", ", attachedUseCases) + "] now DETACHED for camera", null);
				if (previewDetached) {
					camera.cameraControl.meteringControl.previewAspectRatio = null;
				}

				camera.updateRepeatingSession();
				// With no active configs left, zoom is switched off; otherwise the capture session
				// config is rebuilt from what remains.
				if (camera.attachState.getActiveConfigs().isEmpty()) {
					camera.cameraControl.zoomControl.setActive(false);
				} else {
					camera.updateCaptureSessionConfig();
				}

				if (camera.attachState.getAttachedConfigs().isEmpty()) {
					// No use case is left attached: close the camera.
					camera.cameraControl.resetOptions();
					camera.clearSessionConfig();
					camera.cameraControl.setSessionActive(false);
					camera.captureSession = camera.newCaptureSession();
					camera.debugLog("Closing camera.", null);
					// The close path depends on the ordinal of the current state; ordinals outside
					// the listed cases only log that close was ignored.
					switch (camera.state.ordinal()) {
						case 3:
							// In this state the device must already be null, and checkState
							// enforces that before the move to INITIALIZED.
							boolean deviceClosed = camera.cameraDevice == null;
							CommonUtils.checkState(null, deviceClosed);
							camera.setState(CameraImpl.InternalState.INITIALIZED);
							break;
						case 5:
						case 6:
						case 7:
							// isClosing stays true when a scheduled reopen was cancelled, or when
							// a pending reopen exists that was not yet cancelled; only then is the
							// close finished at once, after checking that no sessions are still
							// being released.
							boolean isClosing = true;
							if (!camera.stateCallback.cancelScheduledReopen()) {
								CameraImpl.ReopenHandler.PendingReopen pendingReopen = camera.reopenHandler.pendingReopen;
								if (pendingReopen == null || pendingReopen.cancelled.get()) {
									isClosing = false;
								}
							}

							// In both outcomes any reopen is cancelled and the state becomes
							// CLOSING.
							camera.reopenHandler.cancel();
							camera.setState(CameraImpl.InternalState.CLOSING);
							if (isClosing) {
								CommonUtils.checkState(null, camera.releasingSessions.isEmpty());
								camera.finishClose();
							}
							break;
						case 8:
						case 9:
							camera.setState(CameraImpl.InternalState.CLOSING);
							camera.closeCamera();
							break;
						default:
							camera.debugLog("close() ignored due to being in state: " + camera.state, null);
							break;
					}
				} else {
					// Some use cases remain, so the capture session is reset and its config
					// cleared; a new session is opened only when the camera is OPENED.
					camera.resetCaptureSession();
					camera.clearSessionConfig();
					if (camera.state == CameraImpl.InternalState.OPENED) {
						camera.openCaptureSession();
					}
				}
			}
			return;
		}
		case 4: {
			PendingRequest request = (PendingRequest) this.target;
			FutureAdapter.Completer completer = (FutureAdapter.Completer) this.payload;
			request.attachCompleter(completer);
			return;
		}
		case 5: {
			CameraManagerCompat.AvailabilityCallbackWrapper wrapper = (CameraManagerCompat.AvailabilityCallbackWrapper) this.target;
			String cameraId = (String) this.payload;
			wrapper.callback.onCameraAvailable(cameraId);
			return;
		}
		case 6: {
			ProcessingNode node = (ProcessingNode) this.target;
			ProcessingNode.InputPacket packet = (ProcessingNode.InputPacket) this.payload;
			node.getClass();
			ProcessingRequest request = packet.getRequest();

			try {
				// A request without output file options is processed in memory and its image
				// posted to the main thread as CallbackRunnable type 7; otherwise the capture is
				// saved to disk and the file results posted as ResultRunnable type 8.
				if (packet.getRequest().outputFileOptions == null) {
					androidx.camera.core.c image = node.processInMemoryCapture(packet);
					CameraExecutors.mainThreadExecutor().execute(new CallbackRunnable(request, 7, image));
				} else {
					ImageSaving.OutputFileResults outputFileResults = node.processOnDiskCapture(packet);
					CameraExecutors.mainThreadExecutor().execute(new ResultRunnable(request, 8, outputFileResults));
				}
			} catch (CaptureException exception) {
				// Each failure is posted to the main thread as a type 7 DispatchRunnable2, with
				// low memory and runtime errors first wrapped in a CaptureException.
				CameraExecutors.mainThreadExecutor().execute(new DispatchRunnable2(request, 7, exception));
			} catch (OutOfMemoryError oom) {
				CaptureException exception = new CaptureException("Processing failed due to low memory.", oom);
				CameraExecutors.mainThreadExecutor().execute(new DispatchRunnable2(request, 7, exception));
			} catch (RuntimeException runtimeError) {
				CaptureException exception = new CaptureException("Processing failed.", runtimeError);
				CameraExecutors.mainThreadExecutor().execute(new DispatchRunnable2(request, 7, exception));
			}
			return;
		}
		case 7: {
			ProcessingRequest processingRequest = (ProcessingRequest) this.target;
			CaptureException exception = (CaptureException) this.payload;
			CaptureRequestTracker tracker = (CaptureRequestTracker) processingRequest.callback;
			tracker.getClass();
			// Must run on the main thread; an aborted tracker drops the error.
			ThreadChecks.checkMainThread();
			if (!tracker.aborted) {
				// The capture future must already be done, or checkState throws with this message;
				// the tracker is then marked complete and the exception is passed to the picture
				// request's own executor as CallbackRunnable type 8.
				CommonUtils.checkState("onImageCaptured() must be called before onFinalResult()", tracker.captureCompleter.future.isDone());
				tracker.markComplete();
				ThreadChecks.checkMainThread();
				PictureRequest pictureRequest = tracker.request;
				pictureRequest.getExecutor().execute(new CallbackRunnable(pictureRequest, 8, exception));
			}
			return;
		}
		case 8: {
			CaptureRequestQueue queue = (CaptureRequestQueue) this.target;
			CaptureRequestTracker tracker = (CaptureRequestTracker) this.payload;
			// Drops the tracker from the queue's in-flight requests.
			queue.inFlightRequests.remove(tracker);
			return;
		}
		case 9: {
			PictureRequest pictureRequest = (PictureRequest) this.target;
			// The in-memory callback is used when set; without it the request notifies capture
			// start itself.
			if (pictureRequest.getInMemoryCallback() != null) {
				pictureRequest.getInMemoryCallback().onCaptureStarted();
			} else {
				pictureRequest.notifyCaptureStarted();
			}
			return;
		}
		case 10: {
			ObserverRegistry registry = (ObserverRegistry) this.target;
			ObserverRegistry.Entry entry = (ObserverRegistry.Entry) this.payload;
			registry.dispatcher.dispatch(entry);
			return;
		}
		case 12: {
			DefaultSurfaceProcessor processor = (DefaultSurfaceProcessor) this.target;
			SurfaceRequest request = (SurfaceRequest) this.payload;
			// Counts each input surface provided.
			processor.inputSurfaceCount++;
			boolean isPostFilterForVideoRecording = request.postFilterForVideoRecording;

			// Picks the texture that backs the new input surface.
			OpenGlRenderer renderer = processor.renderer;
			// The renderer must be initialized and this must run on its GL thread, or these checks
			// fail before any texture is created.
			GlUtils.checkInitState(renderer.initialized, true);
			GlUtils.checkGlThread(renderer.glThread);
			// Video post-filter requests use the post-filter texture; all others use the camera
			// texture.
			int textureId = isPostFilterForVideoRecording ? renderer.postFilterTextureId : renderer.cameraTextureId;

			SurfaceTexture inputSurfaceTexture = new SurfaceTexture(textureId);
			Size surfaceSize = request.resolution;
			// The texture's default buffer size is set to the requested resolution, for example
			// 1920 by 1080.
			inputSurfaceTexture.setDefaultBufferSize(surfaceSize.getWidth(), surfaceSize.getHeight());
			Surface inputSurface = new Surface(inputSurfaceTexture);
			// The surface goes to the request together with the GL executor, and
			// SurfaceReleaseListener receives the texture and surface for release.
			request.provideSurface(inputSurface, processor.glExecutor, new SurfaceReleaseListener(processor, inputSurfaceTexture, inputSurface));
			// Only the camera texture gets a frame listener, registered on the processor's GL
			// handler; the post-filter texture is only stored.
			if (request.postFilterForVideoRecording) {
				processor.postFilterTexture = inputSurfaceTexture;
			} else {
				processor.cameraTexture = inputSurfaceTexture;
				inputSurfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
			}
			return;
		}
		case 13: {
			FontLoader.Callback callback = (FontLoader.Callback) this.target;
			Typeface typeface = (Typeface) this.payload;
			callback.onFontRetrieved(typeface);
			return;
		}
		case 14:
			((Client) this.target).getClass();
			Collections.emptyList();
			throw null;
		case 15: {
			MapScreen screen = (MapScreen) this.target;
			CameraUpdate update = (CameraUpdate) this.payload;
			screen.getClass();
			// A failed camera animation is caught and logged with the exception text rather than
			// thrown.
			try {
				screen.map.animateCamera(update);
			} catch (Exception e) {
				String message = "map.animateCamera failed: %s";
				AppLog.log(message, e.toString());
			}
			return;
		}
		case 16: {
			JobService jobService = (JobInfoSchedulerService) this.target;
			JobParameters jobParameters = (JobParameters) this.payload;
			// Reports the job as finished and asks that it not be rescheduled.
			jobService.jobFinished(jobParameters, false);
			return;
		}
		case 17: {
			DeferredSet deferredSet = (DeferredSet) this.target;
			LazyProvider provider = (LazyProvider) this.payload;
			// Under the set's lock, the provider is queued in pendingProviders until values
			// exists; after that its value is fetched at once and added.
			synchronized (deferredSet) {
				if (deferredSet.values == null) {
					deferredSet.pendingProviders.add(provider);
				} else {
					deferredSet.values.add(provider.get());
				}
			}
			return;
		}
		default:
			((Disposable) ((Map.Entry) this.target).getKey()).dispose();
			return;
		}
	}
}
