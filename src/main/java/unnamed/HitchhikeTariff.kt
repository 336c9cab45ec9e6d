package unnamed

/**
 * A tariff for a hitchhike order, kept in the HitchhikeTariff table.
 */
data class HitchhikeTariff(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val minimalCost: Long,
    @JvmField val townKmPrice: Long,
    @JvmField val minutesPrice: Long,
)
