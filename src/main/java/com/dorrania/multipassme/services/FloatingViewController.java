/*
 * Shows a floating bubble with the current order's fare, taximeter state and status while the app
 * is in the background, and removes it otherwise. start() launches collectors for the order, fare
 * and taxing flows in a main-thread scope and registers for process lifecycle events. onStart and
 * onStop then flip inBackground and call refreshFloatingWindow. refreshFloatingWindow decides from
 * the current order, inBackground, cost and payType whether to build the bubble through the
 * overlay controller or tear it down, then fills in its texts and background. Drag ends store the
 * bubble position, so a rebuilt bubble reappears there.
 */
package com.dorrania.multipassme.services;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorrania.multipassme.R;

import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.rx2.RxConvertKt;
import unnamed.DragHelperView;
import unnamed.EdgeDetectorView;
import unnamed.FareBreakdown;
import unnamed.FareCalculator;
import unnamed.FareBreakdownHandler;
import unnamed.OrderStateHandler;
import unnamed.TaxingStatusHandler;
import timber.log.Timber;
import unnamed.Order;
import unnamed.OverlayBubbleController;
import unnamed.OverlayListener;
import unnamed.OverlayView;
import unnamed.PayType;
import unnamed.RetryClickListener;
import unnamed.SoundPlayer;

/**
 * Refreshes the floating view when the app goes to the foreground or the background.
 */
public final class FloatingViewController implements DefaultLifecycleObserver, OverlayListener {
	public final Context context;
	public View floatingView;
	public final FareCalculator fareCalculator;
	public final SoundPlayer soundPlayer;
	/**
	 * Guards start(); it is set by the first caller and never cleared in this class, so the
	 * collectors are launched at most once per instance.
	 */
	public final AtomicBoolean started;
	/**
	 * Wall-clock milliseconds at which the red highlight began; together with highlighted it gives
	 * 900 ms of red, as traced in refreshFloatingWindow.
	 */
	public long highlightStart;
	public boolean highlighted;
	/**
	 * Set false by onStart and true by onStop of the process lifecycle; the bubble is shown only
	 * while this is true.
	 */
	public boolean inBackground;
	/**
	 * Last kept drag position from onDragEnded, 0 until the first kept drag; used as the starting
	 * position of a newly built bubble.
	 */
	public int posX;
	public int posY;
	public final OverlayBubbleController overlayManager;
	/**
	 * Read by refreshFloatingWindow; a null cost or payType keeps the bubble hidden.
	 */
	public Long cost;
	public PayType payType;
	public boolean taximeterOn;
	public CoroutineScope scope;
	
	public FloatingViewController(FareCalculator fareCalculator, Context context, SoundPlayer soundPlayer) {
		this.fareCalculator = fareCalculator;
		this.context = context;
		this.soundPlayer = soundPlayer;
		OverlayBubbleController controller = new OverlayBubbleController(context, this);
		this.overlayManager = controller;
		this.started = new AtomicBoolean(false);
		// start() replaces this scope with one backed by a SupervisorJob, under which one failing
		// collector does not cancel the others.
		scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));
		DragHelperView dragHelper = controller.dragHelper;
		// Disables the drag helper only if it is enabled and applies the change. Mode is set to 1,
		// and refreshFloatingWindow hides a new bubble only when mode is 2.
		if (dragHelper.enabled) {
			dragHelper.enabled = false;
			dragHelper.applyEnabled();
		}
		controller.mode = 1;
		// Any overlay views the controller already holds are made visible.
		for (OverlayView overlayView : controller.views) {
			overlayView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Starts the collectors of the current order, the fare and the taxing state, which keep the
	 * bubble up to date, and follows the app going to the background and back. The
	 * compare-and-set lets only the first caller start them in the controller's scope. A later
	 * call finds the flag already set and starts nothing.
	 */
	public final void start() {
		if (started.compareAndSet(false, true)) {
			Timber.d("start");
			scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
			Flow<Order> orderFlow = fareCalculator.orderFlow;
			OrderStateHandler orderHandler = new OrderStateHandler(this, null);
			FlowKt.launchIn(FlowKt.onEach(orderFlow, orderHandler), scope);
			Subject<FareBreakdown> fares = fareCalculator.calculationSource;
			// The Rx subject is turned into a flow and buffered with the default channel capacity;
			// on overflow the producer suspends instead of dropping fares.
			Flow<FareBreakdown> buffered = FlowKt.buffer(RxConvertKt.asFlow(fares), Channel.BUFFERED, BufferOverflow.SUSPEND);
			FareBreakdownHandler fareHandler = new FareBreakdownHandler(this, null);
			FlowKt.launchIn(FlowKt.onEach(buffered, fareHandler), scope);
			Flow<FareCalculator.TaxingStatus> taxingStates = fareCalculator.getTaxingState();
			TaxingStatusHandler taxingHandler = new TaxingStatusHandler(this, null);
			FlowKt.launchIn(FlowKt.onEach(taxingStates, taxingHandler), scope);
			// From here the process lifecycle drives onStart and onStop, which refresh the bubble.
			ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		}
	}
	
	public final void refreshFloatingWindow() {
		Order currentOrder = fareCalculator.getCurrentOrder();
		// The bubble is kept only while an order exists, its status is not closed, the app is in
		// the background, and both cost and payType are known; failing any one removes it. For
		// example, returning to the foreground sets inBackground to false, so the next refresh
		// tears the bubble down.
		if (currentOrder == null || Order.closedStatuses.contains(currentOrder.status) || !inBackground || cost == null || payType == null) {
			removeFloatingWindow();
			return;
		}
		if (floatingView == null) {
			// Drawing overlays needs explicit permission from API 23. Without it floatingView
			// stays null, the update block below is skipped, and a later refresh tries again.
			boolean abort = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
			if (abort) {
				Timber.e("No permission to draw overlays!");
			} else {
				Timber.d("createFloatingWindow");
				View inflated = LayoutInflater.from(context).inflate(R.layout.floating_view, null, false);
				floatingView = inflated;
				if (inflated != null) {
					inflated.setOnClickListener(new RetryClickListener(0, this));
				}
				// A rebuilt bubble starts at the last position kept by onDragEnded.
				int x = posX;
				int y = posY;
				View content = floatingView;
				OverlayBubbleController controller = this.overlayManager;
				ArrayList<OverlayView> views = controller.views;
				// Checked before the new view is added: only the first bubble adds the edge
				// detector and becomes currentView.
				boolean first = views.isEmpty();
				OverlayView overlayView = new OverlayView(controller.context);
				overlayView.initX = x;
				overlayView.initY = y;
				overlayView.controller = controller;
				overlayView.shapeRatio = 1.4142F;
				overlayView.margin = 0;
				overlayView.moveMode = 3;
				overlayView.physicsEnabled = true;
				overlayView.animateFirstMove = true;
				overlayView.insetRect.set(controller.visibleRect);
				content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				overlayView.addView(content);
				// In mode 2 the bubble is attached to the window but hidden.
				if (controller.mode == 2) {
					overlayView.setVisibility(View.GONE);
				}
				views.add(overlayView);
				DragHelperView dragHelper = controller.dragHelper;
				dragHelper.listener = controller;
				WindowManager.LayoutParams params = overlayView.layoutParams;
				ViewManager windowManager = controller.windowManager;
				windowManager.addView(overlayView, params);
				if (first) {
					EdgeDetectorView edgeDetector = controller.edgeDetector;
					windowManager.addView(edgeDetector, edgeDetector.layoutParams);
					controller.currentView = overlayView;
				} else {
					// For later bubbles the drag helper is already attached, and WindowManager
					// rejects adding a view twice, so it is removed first. The exception for a
					// view that is not attached is ignored.
					try {
						controller.windowManager.removeViewImmediate(dragHelper);
					} catch (IllegalArgumentException ignored) {
					}
				}
				// In both branches the drag helper is added after the new bubble.
				windowManager.addView(dragHelper, dragHelper.layoutParams);
			}
		}
		View view = floatingView;
		if (view != null) {
			int backgroundRes;
			// Red shows only during the first 900 ms of a highlight. With highlightStart 1000 and
			// now 1500 the difference is 500, below 900, so the bubble is red; at now 2000 the
			// difference is 1000 and the pay-type colour is used. Nothing here schedules a later
			// refresh, so the red stays until the next call.
			if (highlighted && System.currentTimeMillis() - highlightStart < 900L) {
				backgroundRes = R.drawable.bg_floating_view_red;
			} else {
				// CORPORATE is grey, ONLINE green, and any other pay type blue.
				backgroundRes = payType == PayType.CORPORATE ? R.drawable.bg_floating_view_grey : payType == PayType.ONLINE ? R.drawable.bg_floating_view_green : R.drawable.bg_floating_view_blue;
			}
			view.setBackgroundResource(backgroundRes);
			((TextView) view.findViewById(R.id.tv_floating_taxing)).setText(taximeterOn ? "ТАКСОМЕТР ВКЛ" : "ТАКСОМЕТР ВЫКЛ");
			TextView tvCost = view.findViewById(R.id.tv_floating_cost);
			// The unit is pixels, which matches getDimensionPixelSize. Non-cash orders show a fixed
			// label in the smaller size instead of the amount.
			if (currentOrder.isCash()) {
				tvCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCost.getContext().getResources().getDimensionPixelSize(R.dimen.floating_cost_text_size));
				tvCost.setText(String.valueOf(cost));
			} else {
				tvCost.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCost.getContext().getResources().getDimensionPixelSize(R.dimen.floating_cost_text_size_mini));
				tvCost.setText("БЕЗНАЛ");
			}
			((TextView) view.findViewById(R.id.tv_floating_status)).setText(currentOrder.status == Order.OrderStatus.FIXED ? "Не начат" : currentOrder.status == Order.OrderStatus.DRIVING ? "Выехал" : currentOrder.status == Order.OrderStatus.WAITING ? "Ожидание" : (currentOrder.status == Order.OrderStatus.TRANSPORTING || currentOrder.status == Order.OrderStatus.PRECOMPLETE) ? "С пассажиром" : null);
		}
	}
	
	/**
	 * Tears down the edge detector, the drag helper, then every bubble, each removal ignoring
	 * IllegalArgumentException for a view that is not attached. Does nothing when no bubble was
	 * built.
	 */
	public final void removeFloatingWindow() {
		if (floatingView == null) {
			return;
		}
		Timber.d("removeFloatingWindow");
		OverlayBubbleController overlayBubbleController = this.overlayManager;
		EdgeDetectorView edgeView = overlayBubbleController.edgeDetector;
		WindowManager windowManager = overlayBubbleController.windowManager;
		try {
			windowManager.removeViewImmediate(edgeView);
		} catch (IllegalArgumentException ignored) {
		}
		DragHelperView dragView = overlayBubbleController.dragHelper;
		try {
			windowManager.removeViewImmediate(dragView);
		} catch (IllegalArgumentException ignored) {
		}
		ArrayList views = overlayBubbleController.views;
		int size = views.size();
		for (int i = 0; i < size; i++) {
			OverlayView overlayView = (OverlayView) views.get(i);
			try {
				windowManager.removeViewImmediate(overlayView);
			} catch (IllegalArgumentException ignored) {
			}
		}
		// Clearing the list makes the next built bubble count as the first, so the edge detector
		// is attached again.
		views.clear();
		floatingView = null;
	}
	
	@Override
	public final void onCreate(LifecycleOwner owner) {
	}
	
	@Override
	public final void onStart(LifecycleOwner owner) {
		Timber.d("app in foreground");
		// This is a process-level start, so switching between the app's own activities does not
		// toggle the bubble.
		inBackground = false;
		refreshFloatingWindow();
	}
	
	@Override
	public final void onResume(LifecycleOwner owner) {
	}
	
	@Override
	public final void onPause(LifecycleOwner owner) {
	}
	
	@Override
	public final void onStop(LifecycleOwner owner) {
		Timber.Forest logNode = Timber.Forest;
		logNode.d("app in background");
		inBackground = true;
		refreshFloatingWindow();
		// Power save mode is only logged; it does not change what is shown.
		PowerManager powerManager = ContextCompat.getSystemService(this.context, PowerManager.class);
		if (powerManager != null && powerManager.isPowerSaveMode()) {
			logNode.w("power save mode enabled!");
		}
	}
	
	@Override
	public final void onDestroy(LifecycleOwner owner) {
	}
	
	@Override
	public final void onDragEnded(int x, int y, boolean discard) {
		// A discarded drag leaves the kept position unchanged.
		if (discard) {
			return;
		}
		posX = x;
		posY = y;
	}
	
	@Override
	public final void onAllViewsRemoved() {
	}
}
