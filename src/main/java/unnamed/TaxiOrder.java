package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Данные заказа; преобразуются в {@link Order} через {@link #toOrder}
 */
public final class TaxiOrder {

    /**
     * Holds the in-town zone outline. It is read only through getPolygonPoints.
     */
    public static final class ZonePolygon {

        /**
         * May be null or hold null points. getPolygonPoints tolerates both.
         */
        private List<PolygonPoint> polygon;

    }

    /**
     * One vertex of the zone outline, latitude and longitude in degrees.
     */
    public static final class PolygonPoint {

        private double lat;
        private double lon;

        @NonNull
        public LatLng toLatLng() {
            return new LatLng(lat, lon);
        }

        @Override
        public String toString() {
            return "{lat=" + lat + ", lon=" + lon + "}";
        }
    }

    //region Поля

    /**
     * Id
     */
    private long id;
    /**
     * Строковый id заказа
     */
    private String coreId;
    /**
     * Бронь или не бронь
     */
    private boolean booked;
    /**
     * Статус
     */
    private String status;
    /**
     * Cтоимость из поля price
     */
    private BigDecimal price;
    /**
     * Присутствует ли увеличенная стоимость
     */
    private boolean increasedCost;
    /**
     * Итоговая стоимость, показывается в истории
     */
    private BigDecimal finalCost;
    /**
     * Показывать ли примерную стоимость
     */
    private Boolean showApproximatePrice;
    /**
     * Режим показа цены
     */
    private Order.PriceDisplay showPrice;
    /**
     * Расстояние
     */
    private float distance;
    /**
     * Время подачи
     */
    private Long deadline;
    /**
     * Срочный или не срочный
     */
    private boolean urgent;
    /**
     * Доп. инфа по тарифю, например, "s/2"
     */
    private String tariff;
    /**
     * Не наличка
     */
    private boolean noCash;
    /**
     * Корпоративный или не корпоративный
     */
    private boolean corporate;
    /**
     * QR-код
     */
    private boolean qrPayment;
    /**
     * Безнал или не безнал
     */
    private boolean card;
    /**
     * Процент скидки с тарифа
     */
    private BigDecimal discountPercent;
    /**
     * Количество бонусов
     */
    private float bonuses;
    /**
     * Использовать ли бонусы
     */
    private boolean useBonuses;
    /**
     * Комментарий клиента
     */
    private String comment;
    /**
     * Имя клиента
     */
    private String name;
    /**
     * Номер телефона клиента
     */
    private String number;
    /**
     * Радиус геозоны в метрах, в которой должен быть водитель
     */
    private Integer radiusOfArrival;
    /**
     * Обязательно ли уведомлять пассажира о прибытии звонком
     */
    private boolean callRequired;
    /**
     * Канал, откуда пришёл заказ.
     */
    private String orderSource;
    /**
     * Широта
     */
    private Double lat;
    /**
     * Долгота
     */
    private Double lon;
    /**
     * Является ли заказ заказом обмена
     */
    private boolean exchangerOrder;
    /**
     * Является ли заказ от партнёра
     */
    private boolean partnerOrder;
    /**
     * Является ли заказ от Пользователя с нашего приложения для пассажиров
     */
    private boolean fromUserApp;
    /**
     * Процент комиссии
     */
    private String commissionPercent;
    /**
     * Строка адреса
     */
    private String stringAddress;
    /**
     * Доп. адреса (доп. маршруты)
     */
    private List<Order.Stop> destinations;
    /**
     * Флаг показывать ли все адреса сразу (при их количестве >1)
     * Или показывать первый и кнопку для показа остальных
     */
    private Boolean showDestinationsAtOnce;
    /**
     * Это заказ из аэропорта Внуково ?
     */
    private boolean vnukovoAirport;
    /**
     * Какое кол-во минут отнимается от {@link #deadline} и вычисляется конечное время,
     * когда водителю недоступен отказ от заказа.
     * Например, если сейчас 14:00, а deadline - 14:10, то позволительно отменять до 14:05 (deadline - 5 минут). 5 минут тут - это cancellationAlowedBefore.
     */
    private Long cancellationAllowedBefore;
    /**
     * Какое кол-во минут прибавляется к {@link #deadline} и вычисляется конечное время,
     * когда водителю становится недоступен отказ от заказа.
     * Например, если сейчас 14:00, а deadline - 14:10, то позволительно отменять после 14:15 (deadline + 5 минут). 5 минут тут - это cancellationAlowedAfter.
     */
    private Long cancellationAllowedAfter;
    /**
     * В минутах, за сколько до {@link #deadline} можно нажать кнопку "Едем". Если null, берётся 60 минут.
     * Т.е., если сейчас 14:00, а deadline - 14:50, то позволительно нажимать на "Едем" после 13:50 (deadline - 60 минут).
     * 60 минут тут - это maxTimeBeforeDrivingStatus.
     */
    private Long maxTimeBeforeDrivingStatus;
    /**
     * Через сколько секунд активируется таксометр.
     */
    private Long taximeterActivationSeconds;
    /**
     * Дополнительные запросы (опции, доп услуги)
     */
    private List<BaseRequest> extraServices;
    /**
     * Доступные запросы (опции, доп услуги) для поездки.
     */
    private List<OrderRequest> availableServices;
    /**
     * Варианты задержки
     */
    private int[] delayVariants;
    /**
     * Полигон городской зоны
     */
    private ZonePolygon intownPolygon;
    /**
     * Кол-во детей
     */
    private int children;
    /**
     * Кол-во животных
     */
    private int animal;
    /**
     * Наличие платной парковки
     */
    private boolean paidParking;
    /**
     * Наличие платной дороги
     */
    private boolean paidRoad;
    /**
     * Помощь с багажом
     */
    private boolean assistBaggageDelivery;
    /**
     * Посылка
     */
    private boolean courier;
    /**
     * Автомобиль с шашечками
     */
    private boolean nameplate;
    /**
     * Наличие бустера
     */
    private boolean booster;
    /**
     * Универсальный заказ
     */
    private boolean universal;
    //endregion Поля

    /**
     * Вычисляет точки полигона в LatLng. Если нет полигона, возвращается null
     */
    @Nullable
    public ArrayList<LatLng> getPolygonPoints() {
        // Null is returned only when the zone or its list is missing. An empty list gives an empty
        // result.
        if (intownPolygon == null || intownPolygon.polygon == null) {
            return null;
        } else {
            ArrayList<LatLng> polygonLatLng = new ArrayList<>(intownPolygon.polygon.size());
            // Null points are skipped, so the result may be shorter than the source list.
            for (PolygonPoint p : intownPolygon.polygon) {
                if (p != null) {
                    polygonLatLng.add(p.toLatLng());
                }
            }
            return polygonLatLng;
        }
    }

    /**
     * Преобразует данные в {@link Order}
     */
    @NonNull
    public Order toOrder(@NonNull Order.Mode mode) {
        // An unknown or missing status leaves orderStatus null and does not fail the conversion.
        Order.OrderStatus orderStatus = null;
        if (status != null) {
            try {
                orderStatus = Order.OrderStatus.valueOf(status);
            } catch (IllegalArgumentException e) {
                Timber.d("unknown order status: %s", e.toString());
            }
        }

        // Branch order matters. History always shows finalCost, even for a free tariff. A free
        // tariff shows the exact price. Only an explicit false in showApproximatePrice hides the
        // amount behind "~". Null or true puts "≈" before the price.
        String priceFormatted;

        if (mode == Order.Mode.HISTORY) {
            priceFormatted = DateFormatter.formatDecimal(finalCost);
        } else if (new Tariff(tariff == null ? "" : tariff).isFree()) {
            priceFormatted = DateFormatter.formatDecimal(price);
        } else if (!new Tariff(tariff == null ? "" : tariff).isFree() && (showApproximatePrice != null && !showApproximatePrice)) {
            priceFormatted = "~";
        } else {
            priceFormatted = "≈" + DateFormatter.formatDecimal(price);
        }

        String tariffString = tariff != null ? tariff : "";
        // False only when the tariff is not free and showApproximatePrice is explicitly false,
        // which is the same case that shows "~".
        boolean isFixedPrice = new Tariff(tariff == null ? "" : tariff).isFree() || (showApproximatePrice == null || showApproximatePrice);

        // A null tariff becomes "", which splits into one element. "s/2" gives move false. "s/f",
        // "s" and "" give move true.
        String[] split = (tariff == null ? "" : tariff).split("/");
        boolean move = split.length < 2 || "f".equals(split[1]);

        // Only the first character is used, and any other letter leaves the name null. The
        // non-breaking space keeps "+" on the same line as the word.
        String tariffName = null;
        if (!TextUtils.isEmpty(tariff)) {
            switch (tariff.charAt(0)) {
                case 's':
                    tariffName = "Стандарт";
                    break;
                case 'e':
                    tariffName = "Эконом";
                    break;
                case 'c':
                    tariffName = "Комфорт";
                    break;
                case 'k':
                    tariffName = "Комфорт\u00a0+";
                    break;
                case 'b':
                    tariffName = "Бизнес";
                    break;
                case 'v':
                    tariffName = "Минивэн";
                    break;
                case 'a':
                    tariffName = "Микроавтобус";
                    break;
            }
        }

        // Flags are checked in priority order: QR, then corporate, then noCash, then card. With
        // none of them set the order is cash.
        PayType payType = qrPayment ? PayType.QR : corporate ? PayType.CORPORATE : noCash ? PayType.ONLINE : card ? PayType.CARD : PayType.CASH;

        // Пустые списки вместо null
        List<Order.Stop> destinationObjects = destinations;
        if (destinations == null) {
            destinationObjects = Collections.emptyList();
        }

        List<BaseRequest> extraServicesObjects = extraServices;
        if (extraServices == null) {
            extraServicesObjects = Collections.emptyList();
        }

        // A missing discount becomes zero. Bonuses are truncated toward zero and negatives become
        // 0, so 12.9 gives 12 and -3.5 gives 0. A missing radius becomes 500 metres, and a missing
        // display flag shows all destinations at once. Deadline is in milliseconds, so minute
        // offsets are converted first. A deadline of 14:10 with cancellationAllowedBefore 5 gives
        // 14:05, and with cancellationAllowedAfter 5 gives 14:15. Each bound is null when its
        // offset or the deadline is missing. The driving-status time falls back to 60 minutes, so
        // a deadline of 14:50 gives 13:50. A location needs both lat and lon. availableServices is
        // passed on as is and may be null.
        return new Order(id, coreId, mode,
                booked, orderStatus, deadline, urgent,
                priceFormatted, isFixedPrice, showPrice,
                distance, tariffString, move,
                new Tariff(tariff != null ? tariff : "").isFree(), tariffName, payType, discountPercent == null ? BigDecimal.ZERO : discountPercent, Math.max(0, (long) bonuses), useBonuses,
                comment, name, number, radiusOfArrival == null ? 500 : radiusOfArrival, callRequired, orderSource,
                exchangerOrder, partnerOrder, fromUserApp, vnukovoAirport, commissionPercent,
                deadline != null && cancellationAllowedBefore != null ? (deadline - TimeUnit.MINUTES.toMillis(cancellationAllowedBefore)) : null,
                deadline != null && cancellationAllowedAfter != null ? (deadline + TimeUnit.MINUTES.toMillis(cancellationAllowedAfter)) : null,
                deadline == null ? null : (deadline - TimeUnit.MINUTES.toMillis(maxTimeBeforeDrivingStatus != null ? maxTimeBeforeDrivingStatus : 60)),
                taximeterActivationSeconds,
                lat != null && lon != null ? new LatLng(lat, lon) : null,
                stringAddress,
                destinationObjects,
                showDestinationsAtOnce == null || showDestinationsAtOnce,
                extraServicesObjects,
                availableServices, delayVariants, getPolygonPoints(), children, animal, paidParking, paidRoad, assistBaggageDelivery, courier, nameplate, booster, universal, increasedCost
        );
    }

    /**
     * Logs the deadline both raw and formatted, and the polygon only as a point count.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", coreId='" + coreId + '\'' +
                ", booked=" + booked +
                ", status='" + status + '\'' +
                ", price=" + price +
                ", increasedCost=" + increasedCost +
                ", finalCost=" + finalCost +
                ", showApproximatePrice=" + showApproximatePrice +
                ", showPrice=" + showPrice +
                ", distance=" + distance +
                ", deadline=" + (deadline == null ? "null" : (deadline + " <" + DateFormatter.formatFullDate(deadline) + '>')) +
                ", urgent=" + urgent +
                ", tariff='" + tariff + '\'' +
                ", beznal(noCash)=" + noCash +
                ", corporate=" + corporate +
                ", qrPayment=" + qrPayment +
                ", card=" + card +
                ", discountPercent=" + discountPercent +
                ", bonuses=" + bonuses +
                ", useBonuses=" + useBonuses +
                ", comment='" + comment + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", radiusOfArrival=" + radiusOfArrival +
                ", callRequired=" + callRequired +
                ", orderSource='" + orderSource + '\'' +
                ", exchangerOrder=" + exchangerOrder +
                ", partnerOrder=" + partnerOrder +
                ", fromUserApp=" + fromUserApp +
                ", vnukovoAirport=" + vnukovoAirport +
                ", commissionPercent='" + commissionPercent + '\'' +
                ", cancellationAllowedBefore=" + cancellationAllowedBefore +
                ", cancellationAllowedAfter=" + cancellationAllowedAfter +
                ", maxTimeBeforeDrivingStatus=" + maxTimeBeforeDrivingStatus +
                ", taximeterActivationSeconds=" + taximeterActivationSeconds +
                ", lat=" + lat +
                ", lon=" + lon +
                ", stringAddress='" + stringAddress + '\'' +
                ", destinations=" + destinations +
                ", showDestinationsAtOnce=" + showDestinationsAtOnce +
                ", extraServices=" + extraServices +
                ", availableServices=" + availableServices +
                ", delayVariants=" + Arrays.toString(delayVariants) +
                ", intownPolygon=" + (getPolygonPoints() == null ? "null" : ("<" + getPolygonPoints().size() + " points>")) +
                '}';
    }
}
