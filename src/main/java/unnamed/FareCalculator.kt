/*
 * Keeps the current order with its tariff and stop route, records status changes and GPS fixes for
 * it, and computes a FareBreakdown from them. setOrder fills the state flow and, for an order id
 * not seen before, resets per-order values, picks the initial taximeter state and queues a status
 * record. calculateCharges then reads the status history and the track stored by savePosition to
 * work out wait, ride, standstill, distance and extra-service charges, less discount and
 * carry-over. Results go to a BehaviorSubject and to lastResult; saveStatusChange stores a pending
 * record before calculating so that the new status is included. updateTaxingState turns the last
 * result, the last location and settings.taxingOn into TaxingStatus values for the taximeter
 * button, and setTaxingState flips settings.taxingOn and queues a status change.
 */
package unnamed

import android.location.Location
import androidx.lifecycle.asLiveData
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.Order.OrderStatus
import timber.log.Timber

/**
 * Синглтон, отвечающий за хранение текущего заказа и расчет итоговой стоимости
 */
class FareCalculator(
    private val repository: AppDao,
    private val settings: AppSettings,
    private val clock: ClockSource,
    private val actionQueue: ActionQueue
) {
    /**
     * Emitted by updateTaxingState for the taximeter button. label holds either a fixed caption or
     * an m:ss countdown. highlighted is true while the order is WAITING and the last location is
     * farther than the order's radius from its pickup point.
     */
    data class TaxingStatus(
        val visible: Boolean,
        val taxingOn: Boolean,
        val timerVisible: Boolean,
        val label: String,
        val highlighted: Boolean
    )

    // текущий заказ, его тариф и маршрут
    private data class State(val order: Order?, val tariff: Tariff?, val route: List<LatLng>?)

    // текущее состояние расчета: заказ, тариф, маршрут
    private val orderState = MutableStateFlow(State(null, null, null))

    // передается в состояние кнопки тарификации в режиме таксометра: состояние, которое хранит setTaxingState
    val taxingEnabled get() = settings.taxingOn

    // результат последнего расчета
    @Volatile
    var lastResult: FareBreakdown? = null
    // сумма, списываемая с итоговой стоимости после скидки
    var carryOver = 0L

    // доп. услуги
    @JvmField
    var additionalCharges: List<OrderRequest>? = null

    /**
     * Read only by updateTaxingState, which compares it with the order's pickup location while the
     * order is WAITING; nothing in this class assigns it.
     */
    @Volatile
    var lastLocation: Location? = null

    // время начала поездки по последнему расчету
    @Volatile
    var rideStartTime: Long? = null

    /**
     * Main-thread scope with a SupervisorJob, so a failure in one launched job does not cancel the
     * others. It runs the deferred setTaxingState calls and, on Dispatchers.Default,
     * calculatePriceAsync.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The BehaviorSubject hands the latest FareBreakdown to each new subscriber. toSerialized
     * orders onNext calls, which can come from Dispatchers.Default via calculatePriceAsync and
     * from whatever thread calls saveStatusChange.
     */
    private val calculationSubject = BehaviorSubject.create<FareBreakdown>().toSerialized()

    /**
     * The same serialized subject, exposed as a Java field; values pushed here by other code reach
     * the same subscribers.
     */
    @JvmField
    val calculationSource: Subject<FareBreakdown> = calculationSubject

    /**
     * There is no replay, so collectors see only statuses emitted after they subscribe. The
     * one-slot buffer lets the non-suspending tryEmit calls in updateTaxingState hand a value to a
     * slow collector; while that slot is still full, tryEmit returns false and the status is
     * dropped.
     */
    val taxingState = MutableSharedFlow<TaxingStatus>(extraBufferCapacity = 1)

    val taxingStateView = taxingState

    /**
     * The LiveData collects the shared flow only while it has active observers. Because nothing is
     * replayed, a new observer gets no value until the next emission from updateTaxingState.
     */
    val taxingStateLive = taxingStateView.asLiveData()

    /**
     * Maps orderState onto its order: each State the StateFlow delivers yields its order. A State
     * that differs only in tariff or route therefore repeats the same order, while equal States
     * are skipped and rapid updates may be conflated.
     */
    @JvmField
    val orderFlow: Flow<Order?> = object : Flow<Order?> {
        override suspend fun collect(collector: FlowCollector<Order?>) {
            orderState.collect(object : FlowCollector<State> {
                override suspend fun emit(value: State) = collector.emit(value.order)
            })
        }
    }

    init {
        Timber.d("singleton created")
    }

    fun saveStatusChange(change: OrderStatusChange) {
        Timber.d("calculateAndSaveStatusChange: %s", change)
        change.pending = true
        // The pending record is inserted before calculating, so getOrderStatusChangesByOrder inside
        // calculateCharges already sees the new status. The record is then rewritten under the
        // same id with the result and pending=false, and only then is the result published: each
        // published result starts the sender, which would otherwise send the record without its
        // fare and mark it sent over the rewrite.
        val changeId = repository.insertOrderStatusChange(change)
        // publish=false keeps calculateCharges from emitting here, though it still sets lastResult
        // and rideStartTime.
        val result = calculateCharges(false)
        // A new object under the inserted id carries the fare result and clears pending; the other
        // fields are copied from the incoming change.
        repository.updateOrderStatusChange(
            OrderStatusChange(changeId, change.orderId, change.orderStatus, change.taxing, change.comment, result, change.timestamp).apply {
                pending = false
            }
        )
        // Without a tariff, calculateCharges returned the all-zero breakdown. Nothing is published
        // then, while the record above still stores that result.
        if (orderState.value.tariff != null) calculationSubject.onNext(result)
    }

    /**
     * Stores a fix of the current order's track for the fare's distance: in town or not by the
     * order's zone (UNKNOWN without one), with the taximeter's state. Without an order nothing is
     * stored.
     */
    fun savePosition(location: Location) {
        val order = orderState.value.order ?: return
        val zone = order.zone
        val inTown = when {
            zone.isNullOrEmpty() -> Position.PositionViewType.UNKNOWN
            // The zone is a polygon of LatLng points; the last argument asks PolyUtil for geodesic
            // edges.
            PolyUtil.containsLocation(location.latitude, location.longitude, zone, true) -> Position.PositionViewType.YES
            else -> Position.PositionViewType.NO
        }
        // The taxing flag stored with each fix later decides whether its segment counts as metered
        // distance and time. Bearing and altitude become null when the fix lacks them.
        repository.insertPosition(
            Position(
                0, location.latitude, location.longitude, if (location.hasBearing()) location.bearing else null,
                location.accuracy, if (location.hasAltitude()) BigDecimal.valueOf(location.altitude) else null,
                location.time, inTown, settings.taxingOn
            )
        )
    }

    @JvmOverloads
    fun calculateCharges(publish: Boolean = true): FareBreakdown {
        // если не прогрузился тариф или заказ, вернуть нулевую стоимость
        val (order, tariff) = orderState.value
        // The zero result is neither published nor stored in lastResult, and rideStartTime keeps
        // its previous value.
        if (tariff == null || order == null) {
            Timber.w("%s is null!", if (tariff == null) "tariff" else "order")
            return FareBreakdown(
                0L, 0L, 0L, 0L, 0L, 0L,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 0L,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 0L,
                0L, 0L, 0L, emptyList(), 0L, 0L, 0L, 0L, 0L, 0L, PayType.CASH
            )
        }
        // история статусов заказа
        val allStatuses = repository.getOrderStatusChangesByOrder(order.id)
        // время начала ожидания, начала и завершения поездки по статусам
        var waitStart: Long? = null
        var rideStart: Long? = null
        var rideEnd: Long? = null
        // Statuses are read in the order the repository returns them: the first WAITING and the
        // first TRANSPORTING win. Each TRANSPORTING clears rideEnd, so only a completion after the
        // last TRANSPORTING ends the ride. Example: TRANSPORTING, COMPLETE, TRANSPORTING leaves
        // rideEnd null, and end becomes the current time.
        for (change in allStatuses) {
            when (change.orderStatus) {
                OrderStatus.WAITING -> if (waitStart == null) waitStart = change.timestamp
                OrderStatus.TRANSPORTING -> {
                    rideStart = rideStart ?: change.timestamp
                    rideEnd = null
                }
                OrderStatus.PRECOMPLETE, OrderStatus.COMPLETE -> rideEnd = rideEnd ?: change.timestamp
                else -> {}
            }
        }
        // время завершения заказа, текущее, если нет статуса завершения
        val end = rideEnd ?: System.currentTimeMillis()
        // время начала поездки, либо время завершения, если нет статуса начала поездки
        val start = rideStart ?: end
        // время начала ожидания, либо начало поездки
        var actualWaitStart = waitStart ?: start

        val fixedWaitStart = order.fixedWaitStart
        // A fixed wait start applies only when the wait is not manual and the fixed start is later
        // than the recorded one. It is capped at the ride start so the wait never goes negative.
        // Example: WAITING at 10:00, fixed start 10:05 and TRANSPORTING at 10:03 give a wait start
        // of 10:03 and zero wait minutes.
        if (!order.manualWait && fixedWaitStart != null && fixedWaitStart > actualWaitStart) {
            actualWaitStart = fixedWaitStart.coerceAtMost(start)
        }

        // Only fixes stored between ride start and end form the track, so the time spent waiting
        // before the ride adds no distance.
        val route = repository.getPositionsBetween(start, end)
        val extraServices = repository.getUncompletedExtraServices()
        val payType = order.payType
        val discount = order.discountPercent
        // carryOver is read once, so the whole calculation uses one value even if setOrder
        // replaces it meanwhile.
        val carryOverOnEntry = carryOver

        Timber.d(
            "calculate, waitStart: %s <%s>, rideStart: %s <%s>, end: %s <%s>, positions: <%s>",
            actualWaitStart, DateFormatter.formatFullDate(actualWaitStart),
            start, DateFormatter.formatFullDate(start),
            end, DateFormatter.formatFullDate(end),
            route.size
        )
        // время движения со скоростью не выше standstillMaxSpeed
        var moveDuration = 0L
        // то же, но при включенном счетчике
        var activeDuration = 0L
        // время при включенном счетчике между корректными позициями
        var stoppedDuration = 0L
        // когда началось "реальное" время стоянки, то есть скорость не выше standstillMaxSpeed
        var standstillStarted = 0L
        // пробег по городу
        var moveTownKm = 0f
        // пробег за городом
        var moveSuburbKm = 0f
        // пробег при включенном счетчике
        var moveTownMeteredKm = 0f
        var moveSuburbMeteredKm = 0f
        // пробег при включенном счетчике в период с 22 до 08
        var moveTownNightKm = 0f
        var moveSuburbNightKm = 0f
        // пробег при включенном счетчике, вошедший в лимит тарифа
        var billableTownKm = 0f
        var billableSuburbKm = 0f

        // The limits are turned into metres because the accumulators below sum Location.distanceTo
        // results, which are in metres.
        val townKmLimit = tariff.townKmIncluded * 1_000L
        val suburbKmLimit = tariff.suburbKmIncluded * 1_000L
        // общий лимит для города и пригорода
        val firstKmLimit = tariff.firstKmIncluded * 1_000L
        // Uses the device's default time zone to read the hour of each fix for the night split.
        val calendar: Calendar = GregorianCalendar()
        var prevMovementPositionTime = route.firstOrNull()?.timestamp ?: 0L
        // The first fix only anchors the first segment: it is not checked for accuracy or zone and
        // adds no distance.
        var prevMovementPosition: Location? = if (route.isNotEmpty()) {
            Location("").also {
                val firstPos = route.first()
                it.latitude = firstPos.latitude
                it.longitude = firstPos.longitude
                it.time = firstPos.timestamp
            }
        } else null
        var i = 1
        val size = route.size
        while (i < size) {
            val pos = route[i]
            val transitPos = Location("").also {
                it.latitude = pos.latitude
                it.longitude = pos.longitude
                it.time = pos.timestamp
            }
            val accuracy = pos.inaccuracy
            val error = accuracy > 50f
            val town = pos.inTown
            // Fixes with more than 50 m inaccuracy or an UNKNOWN zone are skipped entirely. They
            // add no distance or time and move neither anchor.
            if (!error && town != Position.PositionViewType.UNKNOWN) {
                val segment = transitPos.distanceTo(prevMovementPosition)
                // A step shorter than the fix's own accuracy counts as zero so that jitter is
                // ignored: with 20 m accuracy, a 15 m step adds nothing.
                var distance = if (segment < accuracy) 0f else segment
                val transitTime = pos.timestamp
                val duration = transitTime - prevMovementPositionTime
                val meter = pos.taxing
                var speedError = false
                if (duration > 0L) {
                    // Metres divided by milliseconds, times 3600, gives km/h, which is then
                    // floored. Example: 100 m in 20 000 ms is 0.005 × 3600 = 18 km/h.
                    val calculatedSpeed = floor((distance / duration * 3_600).toDouble()).toFloat()
                    // скорость не выше порогового значения считается стоянкой
                    if (calculatedSpeed <= tariff.standstillMaxSpeed) {
                        // Slow segments add to moveDuration, and also to activeDuration when
                        // metered. A standstill run is dated from the start of its first slow
                        // segment and lasts until a segment between the standstill limit and 150
                        // km/h resets it.
                        moveDuration += duration
                        if (meter) {
                            activeDuration += duration
                        }
                        // запомнить начало стоянки
                        if (standstillStarted == 0L) {
                            standstillStarted = prevMovementPositionTime
                        }
                    } else if (calculatedSpeed > 150f) {
                        // слишком большая скорость - ошибка определения позиции, отрезок не учитывается
                        Timber.w(
                            "%.0f km/h (%.0f meters in %d seconds) is probably an error, prev valid location: %s, prevTime: %s, current position: %s",
                            calculatedSpeed, distance, duration / 1000, prevMovementPosition, prevMovementPositionTime, pos
                        )
                        // An implausible segment keeps no distance. Because the time anchor is not
                        // advanced below, the next valid segment's duration spans from the last
                        // good fix.
                        speedError = true
                        distance = 0f
                    } else {
                        standstillStarted = 0L
                    }
                } else {
                    // With zero or negative duration the distance is still counted, but no speed
                    // check runs and the standstill run is left as it is.
                    Timber.w("cannot calculate speed: segment time <= 0 (%s)", duration)
                }
                // получить час суток, чтобы правильно считать ночной пробег
                calendar.timeInMillis = transitTime
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                // Night covers the hours outside 8..21, that is 22:00 to 07:59: a fix at 21:59
                // counts as day and one at 22:00 as night.
                val night = hour !in 8..21
                when (town) {
                    Position.PositionViewType.YES -> {
                        moveTownKm += distance
                        // Only metered distance is billed. Each metered segment fills the included
                        // allowance up to what remains of it. Example: with firstKmIncluded 2
                        // (2000 m shared by town and suburb), 1500 m already included and an 800 m
                        // town segment, 500 m more is included and the rest stays only in the
                        // metered total. With a zero limit, nothing is included.
                        if (meter) {
                            moveTownMeteredKm += distance
                            moveTownNightKm += if (night) distance else 0f
                            // остаток лимита, доступный для городского пробега
                            val newBillable = when {
                                // если указан firstKmIncluded, остаток общего лимита
                                firstKmLimit > 0L -> firstKmLimit - billableTownKm - billableSuburbKm
                                // иначе остаток лимита по городу
                                else -> townKmLimit - billableTownKm
                            }
                            // добавить к пробегу в лимите не больше остатка
                            billableTownKm += if (distance > newBillable) newBillable else distance
                        }
                    }
                    else -> {
                        moveSuburbKm += distance
                        if (meter) {
                            moveSuburbMeteredKm += distance
                            moveSuburbNightKm += if (night) distance else 0f
                            val newBillable = when {
                                // если указан firstKmIncluded, остаток общего лимита
                                firstKmLimit > 0L -> firstKmLimit - billableTownKm - billableSuburbKm
                                // иначе остаток лимита за городом
                                else -> suburbKmLimit - billableSuburbKm
                            }
                            // Same allowance rule as in town, checked here against the suburban or
                            // the shared limit.
                            billableSuburbKm += if (distance > newBillable) newBillable else distance
                        }
                    }
                }
                // The metered time used for the status fallback counts every accepted segment
                // whatever its speed. Implausible segments add no time, and the time anchor stays
                // on the last accepted fix.
                if (!speedError) {
                    if (meter) stoppedDuration += duration
                    prevMovementPositionTime = transitTime
                }
                // The position anchor moves only when distance was counted. Jitter below the
                // accuracy therefore piles up against the older fix until the displacement exceeds
                // it, even though the time anchor has moved on.
                if (distance > 0f) {
                    prevMovementPosition = transitPos
                }
            }

            i++
        }
        val minuteMillis = 60_000.0
        // roundToLong rounds to the nearest minute, with halves going up: 90 s is 1.5 minutes and
        // becomes 2.
        val waitTimeMinutes = ((start - actualWaitStart) / minuteMillis).roundToLong()
        val rideDurationMinutes = ((end - start) / minuteMillis).roundToLong()

        // время тарификации по статусам в пределах поездки, считается от конца поездки
        val statuses = allStatuses.filter {
            // Only statuses inside the ride window feed the taxing time below, including
            // taxing-only records that have no order status.
            it.timestamp in start..end
        }
        // Walking from the newest status back, each status with taxing=true counts the time until
        // the next status or the ride end; the list is read as oldest first. Example: a
        // 10:00–10:30 ride with taxing on at 10:00 and off at 10:20 gives 20 minutes. With no
        // status in the window, or any status lacking the flag, the track-based stoppedDuration is
        // used instead.
        val standstillDuration = if (statuses.isEmpty() || statuses.any { it.taxing == null }) {
            null
        } else {
            var endRideTime = end
            var totalTaxingTime = 0L
            for (status in statuses.asReversed()) {
                if (status.taxing == true) {
                    totalTaxingTime += endRideTime - status.timestamp
                }
                endRideTime = status.timestamp
            }
            totalTaxingTime
        }
        val totalStandstillDurationMinutes =
            ((standstillDuration ?: stoppedDuration) / minuteMillis).roundToLong()
        val minutesIncluded = tariff.minutesIncluded
        val waitIncluded = tariff.waitIncluded
        val minutesPrice = tariff.minutesPrice
        val waitPrice = tariff.waitPrice
        // рассчитать стоимость ожидания и простоя
        val waitPayment: Long
        val stoppedPayment: Long
        // если ожидание не оплачивается отдельно, оно оплачивается поминутно с учетом включенных минут
        if (waitPrice == 0L && minutesPrice > 0L && waitTimeMinutes > waitIncluded) {
            // время ожидания превышено, считаем, сколько минут оплатить дополнительно
            val chargeableWaitTimeMinutes = waitTimeMinutes - waitIncluded
            // In this case the excess wait first uses up the included minutes, and standstill gets
            // only what remains. Example: wait 12, waitIncluded 5, minutesIncluded 3, standstill
            // 10, minutesPrice 10. That gives 7 excess minutes, 3 of them taken from the
            // allowance, so the wait pays 4 × 10 = 40 and standstill pays for 10 − 3 + 3 = 10
            // minutes, 100.
            val minutesRideIncluded = chargeableWaitTimeMinutes.coerceAtMost(minutesIncluded)
            val chargeableWaitTimeMinutes2 = chargeableWaitTimeMinutes - minutesRideIncluded
            // время простоя сверх оставшихся включенных минут
            val stoppedDurationMinutes =
                totalStandstillDurationMinutes - minutesIncluded + minutesRideIncluded
            waitPayment = if (chargeableWaitTimeMinutes2 > 0L)
                chargeableWaitTimeMinutes2 * minutesPrice
            else 0L
            stoppedPayment =
                if (stoppedDurationMinutes > 0L) stoppedDurationMinutes * minutesPrice else 0L
        } else {
            // считаем время ожидания отдельно от времени простоя
            val chargeableWaitTimeMinutes = waitTimeMinutes - waitIncluded
            // In this case wait and standstill each have their own allowance and price; a zero
            // price, or no overrun, charges nothing.
            val chargeableStoppedDuration = totalStandstillDurationMinutes - minutesIncluded
            waitPayment =
                if (chargeableWaitTimeMinutes > 0L && waitPrice > 0L) chargeableWaitTimeMinutes * waitPrice else 0L
            stoppedPayment =
                if (chargeableStoppedDuration > 0L && minutesPrice > 0L) chargeableStoppedDuration * minutesPrice else 0L
        }
        // конвертировать расстояния в км
        val tripInTownKm = Tariff.toDecimal(moveTownKm)
        val tripInTownMeteredKm = Tariff.toDecimal(moveTownMeteredKm)
        val tripInTownNightKm = Tariff.toDecimal(moveTownNightKm)
        val tripInTownPaidKm = Tariff.toDecimal(billableTownKm)

        // Paid km here are those inside the included limit, so the charge is for metered distance
        // beyond it. Example: 5.0 metered, 2.0 included and price 30 give 3.0 × 30 = 90, rounded
        // half up to whole units.
        val tripInTownDriven = tripInTownMeteredKm - tripInTownPaidKm
        val perKmTownPrice = tariff.townKmPrice
        val tripInTown = if (tripInTownDriven.signum() <= 0 || perKmTownPrice <= 0L) 0L else
            (tripInTownDriven * perKmTownPrice.toBigDecimal()).setScale(0,
                RoundingMode.HALF_UP).toLong()

        val tripOutCityKm = Tariff.toDecimal(moveSuburbKm)
        val tripOutCityMeteredKm = Tariff.toDecimal(moveSuburbMeteredKm)
        val tripOutCityNightKm = Tariff.toDecimal(moveSuburbNightKm)
        val tripOutCityPaidKm = Tariff.toDecimal(billableSuburbKm)
        val tripOutKmDrive = tripOutCityMeteredKm - tripOutCityPaidKm
        val perKmOutCityPrice = tariff.suburbKmPrice
        val tripOutCity = if (tripOutKmDrive.signum() <= 0 || perKmOutCityPrice <= 0L) 0L else
            (tripOutKmDrive * perKmOutCityPrice.toBigDecimal()).setScale(0,
                RoundingMode.HALF_UP).toLong()

        val activeDurationMinutes = (activeDuration / minuteMillis).roundToLong()
        val moveDurationMinutes = (moveDuration / minuteMillis).roundToLong()

        // This standstill charge uses the slow metered time from the track with its own tariff
        // allowance and price, separately from stoppedPayment.
        val standstillEnabledPay = activeDurationMinutes - tariff.standstillIncluded

        val standstillPrice = tariff.standstillPrice

        val tripStoppedPayment =
            if (standstillEnabledPay <= 0L || standstillPrice <= 0L) 0L else standstillEnabledPay * standstillPrice

        // стоимость доп. услуг
        var chargesTotal = 0L
        val charges = ArrayList<Long>(extraServices.size)

        for (extraService in extraServices) {
            // A service without a price adds 0; the result keeps only the sum together with the
            // services themselves.
            charges += extraService.getPrice() ?: 0L
        }
        if (charges.isNotEmpty()) {
            for (charge in charges) {
                chargesTotal += charge
            }
        }
        // общая сумма
        val minimalPrice = tariff.minimalCost
        // minimalCost is always added to the total; it is not a floor applied to it.
        val total = minimalPrice + waitPayment + stoppedPayment + tripInTown +
                tripOutCity + tripStoppedPayment + chargesTotal

        // скидка не больше общей суммы
        val amountDiscounted =
            (((discount.movePointLeft(2)) * total.toBigDecimal())).setScale(
                0,
                RoundingMode.HALF_UP
            ).toLong().coerceAtMost(total)
        // discountPercent moved two places becomes a fraction; the discount is rounded half up and
        // capped at the total. Example: 10 on a total of 455 gives 45.5, which becomes 46, leaving
        // 409.
        val totalFinal = total - amountDiscounted
        // The carry-over covers at most what is left. Example: with 409 left and a carry-over of
        // 500, 409 is covered and fullPayment is 0. carryOver itself is not reduced here.
        val carryOverFilled = carryOverOnEntry.coerceAtMost(totalFinal)
        val fullPayment = totalFinal - carryOverFilled
        val result = FareBreakdown(
            minimalPrice, waitTimeMinutes, waitPayment, rideDurationMinutes,
            totalStandstillDurationMinutes, stoppedPayment,
            tripInTownKm, tripInTownMeteredKm, tripInTownNightKm, tripInTownPaidKm, tripInTown,
            tripOutCityKm, tripOutCityMeteredKm, tripOutCityNightKm, tripOutCityPaidKm, tripOutCity,
            moveDurationMinutes, activeDurationMinutes, tripStoppedPayment, extraServices,
            chargesTotal, total, amountDiscounted, carryOverFilled, fullPayment,
            standstillStarted, payType
        )
        if (publish) calculationSubject.onNext(result)
        // rideStartTime feeds the activation timer in updateTaxingState. When the ride has not
        // started, it holds the end time.
        rideStartTime = start
        lastResult = result
        return result
    }

    /**
     * Runs on Dispatchers.Default and publishes; the caller gets no result and no job to wait on.
     */
    fun calculatePriceAsync() {
        scope.launch(Dispatchers.Default) { calculateCharges() }
    }

    // заказ
    fun getCurrentOrder() = orderState.value.order

    fun setOrder(value: Order?) {
        Timber.d("setOrder: %s", value)
        // Clearing drops the order, tariff and route and stores -1 as the order id, so any order
        // set afterwards counts as new. carryOver, additionalCharges and lastResult are left as
        // they were.
        if (value == null) {
            orderState.value = State(null, null, null)
            settings.orderId = -1L
        } else {
            val currentOrder = getCurrentOrder()
            // For the same order, the held carry-over can only shrink to the order's
            // availableBonuses: held 300 with 200 available gives 200. For another order it starts
            // at availableBonuses if useBonuses is set, and at 0 otherwise.
            val remainingDiscount = if (currentOrder != null && currentOrder.id == value.id)
            // тот же заказ: взять минимум из остатка и нового значения
                carryOver.coerceAtMost(value.availableBonuses)
            else
                if (value.useBonuses)
                    value.availableBonuses
                else
                    0L
            carryOver = remainingDiscount
            // The tariff is rebuilt from the order on every call, including calls for the same
            // order.
            val newTariff = Tariff(value.tariff)
            Timber.d("new tariff: %s", newTariff)
            orderState.value = State(value, newTariff, value.stops.map { it.latLng })
            additionalCharges = value.availableServices
            // дальше только для нового заказа
            val newOrderId = value.id
            // The id is compared with the one stored in settings, not with the previous order. The
            // reset below therefore runs once per order id, and again after setOrder(null) has
            // stored -1.
            if (newOrderId == settings.orderId) {
                return
            }
            settings.orderId = newOrderId

            Timber.d("new order detected, starting cleanup")
            lastResult = null
            rideStartTime = null

            // timerTaxing is cleared so that the activation timer in updateTaxingState can fire
            // once for this order.
            settings.timerTaxing = false
            // Taxing starts on for an order that is not move when it has no extra services or its
            // first one is counted. setTaxingState does nothing if this matches the current state.
            setTaxingState(
                this,
                !value.move && (value.extraServices.isEmpty() || value.extraServices[0].isCounted())
            )
            actionQueue.enqueue {
                // the track of earlier orders that is already sent
                repository.deleteOldPositions(System.currentTimeMillis())
                val orderStatuses = repository.getOrderStatusChangesByOrder(value.id)

                // проверить, нет ли уже статуса, соответствующего новому
                if (orderStatuses.any{ it.orderStatus == value.status }) {
                    // If a status matching the order's status is already recorded, nothing is
                    // inserted, so repeated setOrder calls add no duplicate.
                    return@enqueue
                }
                // The inserted record is pending and carries no fare, unlike the records written
                // by saveStatusChange.
                repository.insertOrderStatusChange(
                    OrderStatusChange(
                        timestamp = System.currentTimeMillis(),
                        orderId = value.id,
                        orderStatus = value.status,
                        taxing = settings.taxingOn
                    ).apply {
                        pending = true
                    }
                )
            }
        }
    }

    // установить состояние кнопки тарификации и пр.
    fun updateTaxingState() {
        // Without an order or tariff no status is emitted, so the button keeps its last one.
        val (order, tariff) = orderState.value
        if (order == null || tariff == null)
            return
        // проверить, не отошёл ли автомобиль от точки подачи больше чем на waitRadius
        val position = lastLocation
        val destinationWP = order.location
        // The distance check applies only while WAITING with a known last location and pickup
        // point; order.radius is compared with the metres returned by distanceTo.
        val moveFrom = if (order.status == OrderStatus.WAITING
            && position != null
            && destinationWP != null
        ) {
            val destination = Location("").also {
                it.latitude = destinationWP.latitude
                it.longitude = destinationWP.longitude
            }
            position.distanceTo(destination) > order.radius
        } else false
        // move: the tariff is fixed ("f") or missing, so only standstill is metered
        if (order.move) {
            // продолжительность стоянки по последнему расчету, в секундах
            val lastCalculation = lastResult
            // Elapsed standstill is measured from the last calculation's standstillStarted to now.
            // It grows between calculations, but it starts only once a calculation has seen the
            // standstill.
            val standstillDurationSeconds = if (lastCalculation != null
                && lastCalculation.standstillStarted > 0L
            ) {
                (System.currentTimeMillis() - lastCalculation.standstillStarted) / 1000
            } else 0L
            // платная стоянка длится больше 120 секунд
            if (tariff.standstillPrice > 0L && standstillDurationSeconds > 120L) {
                // Between 120 and 180 seconds the button is visible, taxing is forced off and a
                // countdown to 180 s is shown: at 150 s the label is 0:30. From 180 s on, taxing
                // keeps its current state under the fixed label.
                if (standstillDurationSeconds < 180L) {
                    if (settings.taxingOn) {
                        Timber.d("standstill only %s sec, turn taxing off", standstillDurationSeconds)
                        // Launched rather than called, because setTaxingState calls
                        // updateTaxingState itself. Deferring it lets this pass emit first and the
                        // nested pass run afterwards with taxing off.
                        scope.launch { setTaxingState(this@FareCalculator, false) }
                    }
                    val secondsLeft = 180 - standstillDurationSeconds
                    taxingState.tryEmit(
                        TaxingStatus(
                            true, false, true,
                            String.format(
                                Locale.US, "%d:%02d",
                                secondsLeft / 60, secondsLeft % 60 // seconds with leading zero
                            ),
                            moveFrom
                        )
                    )
                } else {
                    taxingState.tryEmit(
                        TaxingStatus(true, settings.taxingOn, false, "Ожидание", moveFrom)
                    )
                }
            } else {
                // With no paid standstill, or less than 120 s of it, taxing is switched off and
                // the button is hidden.
                if (settings.taxingOn) {
                    Timber.d("not standstill, turn taxing off")
                    scope.launch { setTaxingState(this@FareCalculator, false) }
                }
                taxingState.tryEmit(TaxingStatus(false, false, true, "", moveFrom))
            }
        } else {
            // таймер тарифа
            var currentTaxingState = settings.taxingOn
            val timerThreshold = order.taximeterActivationSeconds
            val rideTime = rideStartTime
            // The timer needs an activation threshold, a ride start from an earlier calculation
            // and the TRANSPORTING status.
            if (timerThreshold != null
                && rideTime != null
                && order.status == OrderStatus.TRANSPORTING
            ) {
                val rideDuration = (System.currentTimeMillis() - rideTime) / 1000

                // timerTaxing makes the timer fire only once per order, so it does not switch
                // taxing back on after taxing is turned off later. Example: a 60 s threshold with
                // 75 s of ride enables taxing.
                if (rideDuration >= timerThreshold && !settings.timerTaxing) {
                    Timber.d("ride time $rideDuration seconds, enable taxing by timer")
                    settings.timerTaxing = true
                    scope.launch { setTaxingState(this@FareCalculator, true) }
                    // Shown as on at once, since the launched setTaxingState has not run yet.
                    currentTaxingState = true
                }
            }

            // The third field reads settings.taxingOn at emit time, which may still be the old
            // value while the launched switch is pending.
            taxingState.tryEmit(
                TaxingStatus(
                    true,
                    currentTaxingState,
                    taxingEnabled,
                    "Таксометр",
                    moveFrom
                )
            )
        }
    }

    companion object {

        @JvmStatic
        fun setTaxingState(calculator: FareCalculator, taxingEnabled: Boolean) {
            // The time is taken first so that the status record is dated at the moment of the
            // switch.
            val time = System.currentTimeMillis()
            val order = calculator.getCurrentOrder()
            val appSettings = calculator.settings
            // Nothing happens when the state already matches or there is no order, so repeated
            // calls add no records.
            if (taxingEnabled == appSettings.taxingOn || order == null) {
                return
            }
            Timber.d("setTaxing: %s", taxingEnabled)
            // The setting changes before updateTaxingState so that the status it emits already
            // shows the new state.
            appSettings.taxingOn = taxingEnabled
            calculator.updateTaxingState()
            // orderStatus null marks a taxing-only record. calculateCharges ignores it for wait
            // and ride times but uses its taxing flag for the taxing time within the ride.
            val statusChange = OrderStatusChange(
                timestamp = time,
                orderId = order.id,
                orderStatus = null,
                taxing = taxingEnabled
            )
            // Storing the record is left to a SaveStatusChangeAction on the action queue.
            calculator.actionQueue.enqueue(SaveStatusChangeAction(calculator, statusChange))
        }
    }

}
