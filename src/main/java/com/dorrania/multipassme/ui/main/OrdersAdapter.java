/*
 * Binds Order objects to item_order rows in a RecyclerView for the fragments that implement
 * OrderActionListener. ListAdapter diffs each submitted list with OrderDiffCallback, matching rows
 * by id and rebinding only the rows whose displayed values changed. Each OrderViewHolder inflates
 * its row once and keeps its views, and onBindViewHolder rewrites all of them for the order at
 * that position. A row click passes the order to onOrderSelected, and a tap on the tariff area
 * passes the tariff string last stored on the holder to showTariffDialog.
 */
package com.dorrania.multipassme.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import java.util.Objects;

import unnamed.DateFormatter;
import unnamed.ExtensionsKt;
import unnamed.Order;

/**
 *  Orders collection helper, used to display orders.
 */
public final class OrdersAdapter
    extends ListAdapter<Order, RecyclerView.ViewHolder> {

  /**
   * The hosting fragment; it receives row selections and tariff-area taps.
   */
  public final OrderActionListener listener;
  /**
   * Created once here and given to every holder; it carries a reference back to this adapter.
   */
  public final OrderClickHandler clickHandler;

  public OrdersAdapter(OrderActionListener listener) {
    super(new OrderDiffCallback());
    this.listener = listener;
    clickHandler = new OrderClickHandler();
  }

  @Override
  public final int getItemViewType(int position) {
    // Every row returns the same view type, so any holder can be recycled for any order.
    return R.id.order;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because onCreateViewHolder creates only OrderViewHolder instances.
    OrderViewHolder holder = (OrderViewHolder) viewHolder;
    Order order = getItem(position);
    // A null item skips all binding, so a recycled holder then keeps the content of the order it
    // showed before.
    if(order != null) {
      // The header colour is resolved from the theme attribute orderHeaderColor on every bind.
      int headerColor = ExtensionsKt.resolveColorStateList(holder.context, R.attr.orderHeaderColor)
          .getDefaultColor();
      holder.headerBackground.setBackgroundColor(headerColor);

      String date = DateFormatter.formatDate(order.deadline);
      holder.dateView.setText(date);
      // The text is white when the formatted date equals the literal in the code and yellow
      // otherwise. Visibility is decided separately by isToday, which hides the date for today's
      // orders.
      int colorRes = date.equals("Сегодня") ? R.color.white : R.color.yellow;
      holder.dateView.setTextColor(holder.context.getResources().getColor(colorRes));
      holder.dateView.setVisibility(order.isToday() ? View.GONE : View.VISIBLE);

      holder.timeView.setText(DateFormatter.formatDateTime(order.deadline, order.urgent));
      holder.tariffLevelView.setText(order.tariffLevel);

      holder.sourceView.setText(order.source);
      // Exchanger orders show their source in orange and all other orders in light green.
      colorRes = order.exchangerOrder ? R.color.orange : R.color.green_light;
      holder.sourceView.setTextColor(holder.context.getResources().getColor(colorRes));

      holder.commissionView.setText(order.commission);
      holder.tariffTypeView.setText(order.fixedPrice ? R.string.order_price_fixed : R.string.order_price_taximeter);

      // A null address shows a fixed placeholder text. The diff callback uses the same
      // placeholder, so a null address and that literal text compare as equal.
      holder.fromView.setText(order.address == null ? "Адрес не указан" : order.address);
      holder.toView.setText(order.destination());
      holder.idView.setText(holder.context.getString(R.string.order_id, order.orderId));

      // The checks run in order, so a cancelled or failed history order shows the cancel text even
      // when it is not cash. The currency sign appears only in the last branch, next to a real
      // price.
      if (order.stage == Order.Mode.HISTORY
          && (order.status == Order.OrderStatus.CANCELLED || order.status == Order.OrderStatus.FAILED)) {
        // Отмена
        holder.priceView.setText("отм");
        holder.currencyView.setVisibility(View.GONE);
      } else if (!order.isCash()) {
        // Безнал
        holder.priceView.setText("безнал");
        holder.currencyView.setVisibility(View.GONE);
      } else {
        // Обычный заказ
        holder.priceView.setText(order.price);
        holder.currencyView.setVisibility(View.VISIBLE);
      }

      holder.payTypeView.setText(order.payType.name());

      // The distance label and value sit in one group and are shown only for available orders.
      if (order.stage == Order.Mode.AVAILABLE) {
        // Доступные заказы
        holder.distanceGroup.setVisibility(View.VISIBLE);
        holder.distanceView.setText(holder.context.getString(R.string.order_distance, order.distance()));
      } else {
        // Текущие и завершенные заказы
        holder.distanceGroup.setVisibility(View.GONE);
      }

      // The tariff is stored on the holder because holders are recycled. The tariff-area click
      // reads the tariff of whichever order was bound last.
      holder.tariff = order.tariff;

      // The tariff-area marker needs all three conditions: not history, inside the area, and cash
      // payment.
      boolean showTariffArea = order.stage != Order.Mode.HISTORY && !order.tariff.isEmpty() && order.isCash();
      holder.tariffAreaView.setVisibility(showTariffArea ? View.VISIBLE : View.GONE);

      // Every icon is set to visible or gone on each bind because holders are recycled; otherwise
      // an icon from an earlier order would stay on screen. The child icon appears for a child
      // count above zero or for a booster.
      holder.animalsIcon.setVisibility(order.animalsCount > 0 ? View.VISIBLE : View.GONE);
      holder.childrenIcon.setVisibility(order.childrenCount > 0 || order.booster ? View.VISIBLE : View.GONE);

      holder.paidParkingIcon.setVisibility(order.paidParking ? View.VISIBLE : View.GONE);
      holder.paidRoadIcon.setVisibility(order.paidRoad ? View.VISIBLE : View.GONE);
      holder.courierIcon.setVisibility(order.courier ? View.VISIBLE : View.GONE);
      holder.nameplateIcon.setVisibility(order.nameplate ? View.VISIBLE : View.GONE);
      holder.baggageIcon.setVisibility(order.baggageAssist ? View.VISIBLE : View.GONE);
      holder.universalIcon.setVisibility(order.universal ? View.VISIBLE : View.GONE);
      holder.increasedCostIcon.setVisibility(order.increasedCost ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // The type argument is ignored because there is only one view type.
    return new OrderViewHolder(inflater, parent, clickHandler);
  }

  public final class OrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * The parent's context, used at bind time for theme colours, colour resources and formatted
     * strings.
     */
    public final Context context;

    /**
     * Written on every bind and read by ClickHandler when the tariff area is tapped.
     */
    public String tariff;

    public final View headerBackground;
    public final TextView dateView;
    public final TextView timeView;
    public final TextView tariffLevelView;

    public final TextView sourceView;
    public final TextView commissionView;
    public final TextView tariffTypeView;

    public final TextView fromView;
    public final TextView toView;
    public final TextView idView;

    public final TextView distanceView;
    public final TextView priceView;
    public final TextView currencyView;
    public final TextView payTypeView;

    public final View tariffAreaView;

    public final View distanceGroup;

    public final ImageView paidParkingIcon;
    public final ImageView paidRoadIcon;

    public final ImageView animalsIcon;
    public final ImageView courierIcon;
    public final ImageView nameplateIcon;
    public final ImageView baggageIcon;

    public final ImageView childrenIcon;
    public final ImageView universalIcon;
    public final ImageView increasedCostIcon;

    public OrderViewHolder(LayoutInflater inflater,
                    ViewGroup parent,
                    OrderClickHandler clickHandler
        ) {
      super(inflater.inflate(R.layout.item_order, parent, false));

      context = parent.getContext();

      // The row click listener is created once per holder and gets the holder and the shared click
      // handler.
      itemView.setOnClickListener( new unnamed.ItemClickListener(this, clickHandler, 0));

      headerBackground = itemView.findViewById(R.id.v_order_header_background);
      dateView = itemView.findViewById(R.id.tv_order_date);
      timeView = itemView.findViewById(R.id.tv_order_time);
      tariffLevelView = itemView.findViewById(R.id.tv_order_tariff_level);

      sourceView = itemView.findViewById(R.id.tv_order_source);
      commissionView = itemView.findViewById(R.id.tv_order_commission);
      tariffTypeView = itemView.findViewById(R.id.tv_order_tariff_type);

      fromView = itemView.findViewById(R.id.tv_order_from);
      toView = itemView.findViewById(R.id.tv_order_to);
      idView = itemView.findViewById(R.id.tv_order_id);

      distanceView = itemView.findViewById(R.id.tv_order_distance);
      priceView = itemView.findViewById(R.id.tv_order_price);
      currencyView = itemView.findViewById(R.id.tv_order_price_currency);
      payTypeView = itemView.findViewById(R.id.tv_order_pay_type);

      tariffAreaView = itemView.findViewById(R.id.v_order_tariff_area);
      // The listener keeps the holder, not a tariff, so it reads the holder's tariff when the tap
      // happens.
      tariffAreaView.setOnClickListener(new ClickHandler(this));

      distanceGroup = itemView.findViewById(R.id.gr_order_distance);

      paidParkingIcon = itemView.findViewById(R.id.iv_paid_parking);
      paidRoadIcon = itemView.findViewById(R.id.iv_paid_road);

      animalsIcon = itemView.findViewById(R.id.iv_animals_option);
      courierIcon = itemView.findViewById(R.id.iv_courier_option);

      nameplateIcon = itemView.findViewById(R.id.iv_meet_with_nameplate);
      baggageIcon = itemView.findViewById(R.id.iv_baggage_assist);

      childrenIcon = itemView.findViewById(R.id.iv_children);

      universalIcon = itemView.findViewById(R.id.iv_universal);
      increasedCostIcon = itemView.findViewById(R.id.iv_increased_cost);
    }

    /**
     * Sends the holder's current tariff string to the adapter's listener.
     */
    private class ClickHandler implements View.OnClickListener{

      private final OrderViewHolder viewHolder;

      ClickHandler(OrderViewHolder holder) {
        this.viewHolder = holder;
      }

      @Override
      public void onClick(View v) {
        listener.showTariffDialog(viewHolder.tariff);
      }
    }
    /**
     * Reads the adapter position when the click happens. A negative position, such as a row being
     * removed, is ignored, as is a null item; otherwise the order goes to onOrderSelected.
     */
    private class ItemClickListener implements View.OnClickListener {

      private final OrderViewHolder viewHolder;
      private final OrderClickHandler clickHandler;

      ItemClickListener(OrderViewHolder holder, OrderClickHandler clickHandler) {
        this.viewHolder = holder;
        this.clickHandler = clickHandler;
      }

      @Override
      public void onClick(View v) {
          if (viewHolder.getAdapterPosition() < 0) return;
          Order order = getItem(viewHolder.getAdapterPosition());
          if (order == null) return;
          listener.onOrderSelected(order);
      }
    }
  }

  /**
   * areItemsTheSame treats rows with the same id as one item, and areContentsTheSame then decides whether that row has to be
   * rebound.
   */
  public static final class OrderDiffCallback extends DiffUtil.ItemCallback<Order> {

    /**
     * Returning true lets ListAdapter keep the row as it is; false makes it rebind the row through
     * onBindViewHolder.
     */
    @SuppressLint("DiffUtilEquals")
    @Override
    public final boolean areContentsTheSame(Order oldItem, Order newItem) {
      // This compares every value onBindViewHolder displays, so a field added there must also be added here or its
      // changes will not refresh the row. Null origins compare as the placeholder, and a null
      // formattedDate is filled in on either item during the comparison.
      return newItem.id == oldItem.id &&
          newItem.stage == oldItem.stage &&
          newItem.payType == oldItem.payType &&
          newItem.fixedPrice == oldItem.fixedPrice &&
          newItem.exchangerOrder == oldItem.exchangerOrder &&
          newItem.urgent == oldItem.urgent &&
          newItem.status == oldItem.status &&
          newItem.isCash() == oldItem.isCash() &&
          Objects.equals(newItem.orderId, oldItem.orderId) &&
          Objects.equals(newItem.distance(), oldItem.distance()) &&
          (newItem.address == null ? "Адрес не указан" : newItem.address).equals(oldItem.address == null ? "Адрес не указан" : oldItem.address) &&
          newItem.destination().equals(oldItem.destination()) &&
          Objects.equals(newItem.deadline, oldItem.deadline) &&
          Objects.equals(newItem.formattedDate == null ? newItem.formattedDate = DateFormatter.formatDate(newItem.deadline) : newItem.formattedDate,
              oldItem.formattedDate == null ? oldItem.formattedDate = DateFormatter.formatDate(oldItem.deadline) : oldItem.formattedDate) &&
          Objects.equals(newItem.price, oldItem.price) &&
          Objects.equals(newItem.tariffLevel, oldItem.tariffLevel) &&
          Objects.equals(newItem.comment, oldItem.comment) &&
          Objects.equals(newItem.tariff, oldItem.tariff) &&
          Objects.equals(newItem.source, oldItem.source) &&
          Objects.equals(newItem.commission, oldItem.commission) &&
          newItem.childrenCount == oldItem.childrenCount &&
          newItem.animalsCount == oldItem.animalsCount &&
          newItem.paidParking == oldItem.paidParking &&
          newItem.paidRoad == oldItem.paidRoad &&
          newItem.courier == oldItem.courier &&
          newItem.nameplate == oldItem.nameplate &&
          newItem.baggageAssist == oldItem.baggageAssist &&
          newItem.booster == oldItem.booster &&
          newItem.universal == oldItem.universal &&
          newItem.increasedCost == oldItem.increasedCost;
    }

    /**
     * For example, if order id 42 appears in both lists with its price changed from 300 to 350, it
     * counts as the same item with different contents, so its row is rebound in place instead of
     * being removed and inserted.
     */
    @Override
    public final boolean areItemsTheSame(Order oldItem, Order newItem) {
      // Identity is the id alone, and every other difference is left to areContentsTheSame.
      return oldItem.id == newItem.id;
    }
  }

  /**
   * Gives access to the enclosing adapter through its adapter field; one instance is shared by all
   * holders.
   */
  public final class OrderClickHandler {
    public final OrdersAdapter adapter = OrdersAdapter.this;
  }

  /**
   * Implemented by the fragments hosting the list. showTariffDialog receives the row's tariff.
   */
  public interface OrderActionListener {
    /**
     * Receives the order under the tapped row.
     */
    void onOrderSelected(Order order);

    void showTariffDialog(String tariffString);
  }
}
