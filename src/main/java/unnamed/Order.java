/*
 * Holds one order in the shape the order screens use. The constructor copies every value into
 * fields that are mostly final, and small methods derive what the screens ask: whether the order
 * can be cancelled, driven to or called, its destination and its distance text. status,
 * manualWait, fixedWaitStart, formattedDate and busy stay mutable, so screens and the taximeter
 * change them on the same instance. The time bounds are epoch milliseconds compared with
 * System.currentTimeMillis() on every call, so canCancel and canStartDriving can change their
 * answer while the object stays the same.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * An order as the screens show it, made by {@link TaxiOrder#toOrder}.
 */
public final class Order {

    /** Which list the order came from. */
    public enum Mode {
        /**
         * OrderNotificationHandler builds AVAILABLE only for NEW_URGENT_ORDER and MY_BOOKED for
         * every other pushed kind.
         */
        AVAILABLE, MY_BOOKED, HISTORY
    }

    /** The order's status as the server names it. */
    public enum OrderStatus {
        FIXED, DRIVING, WAITING, TRANSPORTING, PRECOMPLETE, COMPLETE, FAILED, CANCELLED
    }

    /** How the server asks the price to be shown; no caller names a value. */
    public enum PriceDisplay {
    }

    /** One address of the route. */
    public static final class Stop {
        private String address;
        private double lat;
        private double lon;
        private boolean done;

        public String getAddress() {
            return address;
        }

        public LatLng getLatLng() {
            // A new LatLng is built from the stored coordinates on every call.
            return new LatLng(lat, lon);
        }

        public boolean isDone() {
            return done;
        }
    }

    /**
     * The numeric key that OrderEventFilter compares, that callClient sends to connect the call
     * and that the known-order set records; orderId is a separate string.
     */
    public final long id;
    public final String orderId;
    public final Mode stage;
    public final boolean booked;
    /**
     * Not final, unlike most fields, so the status can be changed on this instance without
     * building a new Order.
     */
    public OrderStatus status;
    /**
     * Epoch milliseconds or null; isToday treats null as not today.
     */
    public final Long deadline;
    public final boolean urgent;
    public final String price;
    public final boolean fixedPrice;
    public final PriceDisplay showPrice;
    /**
     * Metres: distance() divides it by 1000 for the kilometre text.
     */
    public final float distance;
    public final String tariff;
    public final boolean move;
    public final boolean free;
    public final String tariffLevel;
    /**
     * isCash compares by identity with CASH, so a null payType counts as not cash.
     */
    public final PayType payType;
    public final BigDecimal discountPercent;
    public final long availableBonuses;
    public final boolean useBonuses;
    public final String comment;
    public final String clientName;
    /**
     * canCall checks only for null, so any non-null value, even an empty string, makes the call
     * button path ask the server.
     */
    public final String phone;
    public final int radius;
    public final boolean callRequired;
    public final String source;
    public final boolean exchangerOrder;
    public final boolean partnerOrder;
    public final boolean fromUserApp;
    public final boolean vnukovoAirport;
    public final String commission;
    /** Until this time (ms) the driver may cancel; null when there is no such bound. */
    public final Long cancelAllowedBefore;
    /** From this time (ms) the driver may cancel again; null when there is no such bound. */
    public final Long cancelAllowedAfter;
    /** From this time (ms) the driver may press "Едем". */
    public final Long drivingAllowedFrom;
    public final Long taximeterActivationSeconds;
    /**
     * OrderDetailsFragment uses this as the point for the order marker and for the zoom-to-fit.
     */
    public final LatLng location;
    public final String address;
    /**
     * May be null or empty; destination() handles both, while getStops returns the list as it is.
     */
    public final List<Stop> stops;
    public final boolean showStopsAtOnce;
    public final List<BaseRequest> extraServices;
    public final List<OrderRequest> availableServices;
    public final int[] delayVariants;
    public final ArrayList<LatLng> zone;
    public final int childrenCount;
    public final int animalsCount;
    public final boolean paidParking;
    public final boolean paidRoad;
    public final boolean baggageAssist;
    public final boolean courier;
    public final boolean nameplate;
    public final boolean booster;
    public final boolean universal;
    public final boolean increasedCost;
    /**
     * Waiting as the taximeter reads it: manual waiting, and a wait start fixed by the server. The
     * server's order (TaxiOrder) does not send them, so they keep these values.
     */
    public boolean manualWait;
    public Long fixedWaitStart;

    /** Statuses after which the order is over. */
    public static final Set<OrderStatus> closedStatuses = EnumSet.of(OrderStatus.COMPLETE, OrderStatus.FAILED, OrderStatus.CANCELLED);

    public boolean isCash() {
        return payType == PayType.CASH;
    }

    /**
     * Assigns each argument in order with no checks and no copying, so the lists and the array
     * stay shared with the caller and later changes there show here.
     */
    public Order(long id, String orderId, Mode stage,
                 boolean booked, OrderStatus status, Long deadline, boolean urgent,
                 String price, boolean fixedPrice, PriceDisplay showPrice,
                 float distance, String tariff, boolean move,
                 boolean free, String tariffLevel, PayType payType, BigDecimal discountPercent, long availableBonuses, boolean useBonuses,
                 String comment, String clientName, String phone, int radius, boolean callRequired, String source,
                 boolean exchangerOrder, boolean partnerOrder, boolean fromUserApp, boolean vnukovoAirport, String commission,
                 Long cancelAllowedBefore, Long cancelAllowedAfter, Long drivingAllowedFrom, Long taximeterActivationSeconds,
                 LatLng location, String address, List<Stop> stops, boolean showStopsAtOnce, List<BaseRequest> extraServices,
                 List<OrderRequest> availableServices, int[] delayVariants, ArrayList<LatLng> zone, int childrenCount, int animalsCount,
                 boolean paidParking, boolean paidRoad, boolean baggageAssist, boolean courier, boolean nameplate, boolean booster,
                 boolean universal, boolean increasedCost) {
        this.id = id;
        this.orderId = orderId;
        this.stage = stage;
        this.booked = booked;
        this.status = status;
        this.deadline = deadline;
        this.urgent = urgent;
        this.price = price;
        this.fixedPrice = fixedPrice;
        this.showPrice = showPrice;
        this.distance = distance;
        this.tariff = tariff;
        this.move = move;
        this.free = free;
        this.tariffLevel = tariffLevel;
        this.payType = payType;
        this.discountPercent = discountPercent;
        this.availableBonuses = availableBonuses;
        this.useBonuses = useBonuses;
        this.comment = comment;
        this.clientName = clientName;
        this.phone = phone;
        this.radius = radius;
        this.callRequired = callRequired;
        this.source = source;
        this.exchangerOrder = exchangerOrder;
        this.partnerOrder = partnerOrder;
        this.fromUserApp = fromUserApp;
        this.vnukovoAirport = vnukovoAirport;
        this.commission = commission;
        this.cancelAllowedBefore = cancelAllowedBefore;
        this.cancelAllowedAfter = cancelAllowedAfter;
        this.drivingAllowedFrom = drivingAllowedFrom;
        this.taximeterActivationSeconds = taximeterActivationSeconds;
        this.location = location;
        this.address = address;
        this.stops = stops;
        this.showStopsAtOnce = showStopsAtOnce;
        this.extraServices = extraServices;
        this.availableServices = availableServices;
        this.delayVariants = delayVariants;
        this.zone = zone;
        this.childrenCount = childrenCount;
        this.animalsCount = animalsCount;
        this.paidParking = paidParking;
        this.paidRoad = paidRoad;
        this.baggageAssist = baggageAssist;
        this.courier = courier;
        this.nameplate = nameplate;
        this.booster = booster;
        this.universal = universal;
        this.increasedCost = increasedCost;
    }

    // ---- What the order screens ask of an order ----
    /** The row's formatted date, kept by the list's diff. */
    public String formattedDate;
    /** True while a start-driving request for this order is on its way. */
    public boolean busy;

    public boolean isBooked() {
        return booked;
    }

    /**
     * A null deadline gives false; otherwise DateUtils.isToday compares the millisecond time with
     * the current day in the device's time zone.
     */
    public boolean isToday() {
        return deadline != null && android.text.format.DateUtils.isToday(deadline);
    }

    /** The last address of the route, or the placeholder the lists show. */
    public String destination() {
        // Looks only at the last stop: a null or empty list, or a last stop with a null address,
        // gives the placeholder even when earlier stops have addresses. Example: stops A then B
        // with no address gives the placeholder, not A.
        return stops == null || stops.isEmpty() || stops.get(stops.size() - 1).getAddress() == null
                ? "Адрес не указан" : stops.get(stops.size() - 1).getAddress();
    }

    /** The distance to the order in kilometres, as the list shows it. */
    public String distance() {
        // The division happens in float before the BigDecimal conversion; example: 2500 metres
        // gives 2.5, then DateFormatter decides the shown digits.
        return DateFormatter.formatDecimal(BigDecimal.valueOf(distance / 1000f));
    }

    /** A booked order may be cancelled before its cancel window closes or after the late window opens. */
    public boolean canCancel() {
        // Never true for an unbooked order. Either window suffices, and both bounds are exclusive.
        // Example with before 1000 and after 5000: now 900 gives true, now 3000 gives false, now
        // 6000 gives true; with both null the result is false.
        long now = System.currentTimeMillis();
        return booked && ((cancelAllowedBefore != null && now < cancelAllowedBefore)
                || (cancelAllowedAfter != null && now > cancelAllowedAfter));
    }

    public boolean canStartDriving() {
        // A null bound means no wait. The bound itself is inclusive (>=), unlike the strict
        // comparisons in canCancel.
        return drivingAllowedFrom == null || System.currentTimeMillis() >= drivingAllowedFrom;
    }

    public boolean canCall() {
        return phone != null;
    }

    /** A client who ordered through the app can be written to. */
    public boolean canChat() {
        return fromUserApp;
    }

    public List<Stop> getStops() {
        return stops;
    }

    public String getPriceText() {
        return price;
    }
}
