/*
 * Renders each order cost update into the dialog. A missing or failed update goes to the
 * fragment's c0 call. An update that is loading, or lacks the fare or the order, shows the
 * progress view. A complete update fills in the fare breakdown, the compensation rows and the
 * final cost after compensations.
 */
package unnamed;

import android.view.View;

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
	public final Object invoke(Object value) {
		int gone = View.GONE;
		OrderCostInfo info = (OrderCostInfo) value;
		LoadState state = info != null ? info.state : null;
		if (state != null && state != LoadState.FAILED) {
			FareBreakdown fareBreakdown = info.fare;
			// Loading, or any missing piece, hides the content and every payment row, so values
			// from an earlier update do not stay visible.
			if (state == LoadState.LOADING || fareBreakdown == null || info.order == null) {
				this.fragment.getBinding().progress.setVisibility(View.VISIBLE);
				this.fragment.getBinding().content.setVisibility(View.GONE);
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
				this.fragment.getBinding().progress.setVisibility(View.GONE);
				this.fragment.getBinding().content.setVisibility(View.VISIBLE);
				// Fare compensations come first and the order's follow, and this order decides
				// which row shows which payment.
				ArrayList compensationPayments = CollectionOps.toArrayList(CollectionOps.concat(fareBreakdown.getCompensations(), currentOrder.compensations));
				Iterator iterator = compensationPayments.iterator();
				long total = 0;
				while (iterator.hasNext()) {
					CompensationPayment payment = (CompensationPayment) iterator.next();
					Number amount = payment.getAmount();
					// A null amount counts as zero in the sum.
					if (amount == null) amount = 0L;
					total += amount.longValue();
				}
				
				// Example: a total price of 500, compensations of 100 and 50, and an included
				// compensation of 30 give a compensation total of 150 - 30 = 120, so the final
				// cost is 500 - 120 = 380.
				long compensationTotal = total -
				fareBreakdown.getIncludedCompensation();
				long finalOrderCost = fareBreakdown.getTotalPrice() - compensationTotal;
				this.fragment.getBinding().totalCost.setText(this.fragment.v(R.string.price_rouble, finalOrderCost));
				List<OrderCostDialog.PaymentRow> list = this.fragment.paymentRows;
				int index = 0;
				int rowCount = list.size();
				// Rows are filled by position. Rows beyond the compensation count are hidden, and
				// compensations beyond the row count get no row.
				while (index < rowCount) {
					OrderCostDialog.PaymentRow item = list.get(index);
					if (index < compensationPayments.size()) {
						item.title.setText(((CompensationPayment) compensationPayments.get(index)).getTitle());
						String amount = this.fragment.v(R.string.price_rouble, ((CompensationPayment) compensationPayments.get(index)).getAmount());
						item.amount.setText(amount);
						item.title.setVisibility(View.VISIBLE);
						item.amount.setVisibility(View.VISIBLE);
					}
					else {
						item.title.setVisibility(gone);
						item.amount.setVisibility(gone);
					}
					
					index++;
				}
				
				OrderCostBinding binding = this.fragment.getBinding();
				// The compensation section is hidden when the combined list is empty.
				binding.compensations.setVisibility(!compensationPayments.isEmpty() ? View.VISIBLE : gone);
				binding.rideTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getRideMinutes()));
				binding.rideTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getRideMinutesPrice()));
				binding.rideDistance.setText(this.fragment.v(R.string.order_distance, fareBreakdown.getRideDistance()));
				binding.rideDistancePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getRideDistancePrice()));
				binding.extraDistance.setText(this.fragment.v(R.string.order_distance, fareBreakdown.getExtraDistance()));
				binding.extraDistancePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getExtraDistancePrice()));
				binding.waitingTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getWaitingMinutes()));
				binding.waitingTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getWaitingPrice()));
				binding.extraTime.setText(this.fragment.v(R.string.minutes, fareBreakdown.getExtraMinutes()));
				binding.extraTimePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getExtraMinutesPrice()));
				binding.servicePrice.setText(this.fragment.v(R.string.price_rouble, fareBreakdown.getServicePrice()));
				binding.container.requestLayout();
			}
		}
		else { this.fragment.c0(false, false); return Unit.INSTANCE; }
		return Unit.INSTANCE;
	}
}
