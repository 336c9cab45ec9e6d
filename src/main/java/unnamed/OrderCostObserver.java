package unnamed;

import com.dorrania.multipassme.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OrderCostObserver extends FunctionBase implements Function1 {
	public final OrderCostDialog fragment;

	public OrderCostObserver(OrderCostDialog fragment) {
		super(1);
		this.fragment = fragment;
	}
	
	@Override
	public final Object invoke(Object obj) {
		int gone = 8;
		OrderCostInfo info = (OrderCostInfo) obj;
		LoadState state = info != null ? info.state : null;
		if (state != null && state != LoadState.FAILED) {
			FareBreakdown fareBreakdown = info.fare;
			if (state == LoadState.LOADING || fareBreakdown == null || info.order == null) {
				// While loading, content, compensations and every payment row are hidden, then the
				// container is laid out again.
				this.fragment.getBinding().progress.setVisibility(0);
				this.fragment.getBinding().content.setVisibility(8);
				this.fragment.getBinding().compensations.setVisibility(gone);
				List<OrderCostDialog.PaymentRow> list = this.fragment.paymentRows;
				for (OrderCostDialog.PaymentRow row : list) {
					row.title.setVisibility(gone);
					row.amount.setVisibility(gone);
				}
				
				this.fragment.getBinding().container.requestLayout();
			}
			else {
				Order currentOrder = info.order;
				this.fragment.getBinding().progress.setVisibility(8);
				this.fragment.getBinding().content.setVisibility(0);
				// Fare compensations come first, then the order's own; rows are filled by index in
				// that order.
				ArrayList compensationPayments = CollectionOps.toArrayList(CollectionOps.concat(fareBreakdown.getCompensations(), currentOrder.compensations));
				Iterator compensationPayment$iterator = compensationPayments.iterator();
				long total = 0;
				while (compensationPayment$iterator.hasNext()) {
					CompensationPayment it = (CompensationPayment) compensationPayment$iterator.next();
					Number amount = it.getAmount();
					// A missing amount counts as zero in the sum.
					if (amount == null) amount = 0L;
					total += amount.longValue();
				}
				
				// For example, compensations of 100 and 50 with 30 included give 120. A total
				// price of 500 then shows 380.
				long compensationTotal = total -
				fareBreakdown.getIncludedCompensation();
				long finalOrderCost = fareBreakdown.getTotalPrice() - compensationTotal;
				this.fragment.getBinding().totalCost.setText(this.fragment.v(R.string.price_rouble, finalOrderCost));
				List<OrderCostDialog.PaymentRow> list = this.fragment.paymentRows;
				int i2 = 0;
				int i3 = list.size();
				// Only as many rows as paymentRows holds are shown. Compensations beyond that are
				// still counted in the total.
				while (i2 < i3) {
					OrderCostDialog.PaymentRow item = list.get(i2);
					if (i2 < compensationPayments.size()) {
						item.title.setText(((CompensationPayment) compensationPayments.get(i2)).getTitle());
						String s = this.fragment.v(R.string.price_rouble, ((CompensationPayment) compensationPayments.get(i2)).getAmount());
						item.amount.setText(s);
						item.title.setVisibility(0);
						item.amount.setVisibility(0);
					}
					else {
						item.title.setVisibility(gone);
						item.amount.setVisibility(gone);
					}
					
					i2++;
				}
				
				OrderCostBinding g0 = this.fragment.getBinding();
				// The section is visible only when there is at least one compensation.
				g0.compensations.setVisibility(!compensationPayments.isEmpty() ? (int) 0 : (int) gone);
				g0.rideTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getRideMinutes()));
				g0.rideTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getRideMinutesPrice()));
				g0.rideDistance.setText(this.fragment.v(R.string.order_distance, fareBreakdown.getRideDistance()));
				g0.rideDistancePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getRideDistancePrice()));
				g0.extraDistance.setText(this.fragment.v(R.string.order_distance, fareBreakdown.getExtraDistance()));
				g0.extraDistancePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getExtraDistancePrice()));
				g0.waitingTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getWaitingMinutes()));
				g0.waitingTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getWaitingPrice()));
				g0.extraTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getExtraMinutes()));
				g0.extraTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getExtraMinutesPrice()));
				g0.servicePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getServicePrice()));
				g0.container.requestLayout();
			}
		}
		else { this.fragment.c0(false, false); return Unit.INSTANCE; }
		return Unit.INSTANCE;
	}
}
