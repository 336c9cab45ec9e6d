/*
 * Defers one call to FareCalculator.saveStatusChange so that it can be run later as a Runnable.
 */
package unnamed

/**
 * A queued status change: FareCalculator.saveStatusChange stores it with the fare at that moment.
 */
class SaveStatusChangeAction(
    private val calculator: FareCalculator,
    private val statusChange: OrderStatusChange
) : Runnable {
    override fun run() = calculator.saveStatusChange(statusChange)
}
