/*
 * Holds one fix; sent sits outside the constructor, so it is left out of equals, hashCode and
 * copy.
 */
package unnamed

import java.math.BigDecimal

/**
 * A GPS fix of the track, stored in the Position table until it is sent.
 */
data class Position(
    @JvmField val id: Long,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val direction: Float?,
    @JvmField val inaccuracy: Float,
    @JvmField val altitude: BigDecimal?,
    @JvmField val timestamp: Long,
    @JvmField val inTown: PositionViewType,
    @JvmField val taxing: Boolean,
) {
    @JvmField
    var sent: Boolean = false

    /** Whether the fix lies in town; stored as an integer code. */
    enum class PositionViewType(val code: Int) {
        YES(1), NO(0), UNKNOWN(-1);

        companion object {
            @JvmStatic
            fun toCode(type: PositionViewType): Long = type.code.toLong()

            @JvmStatic
            fun fromCode(code: Int): PositionViewType = entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
