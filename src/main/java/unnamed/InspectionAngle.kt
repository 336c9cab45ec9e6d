package unnamed

/**
 * One photo angle of a car inspection session, kept in the InspectionAngle table.
 */
data class InspectionAngle(
    @JvmField val id: Long,
    @JvmField val sessionId: String,
    @JvmField val name: String?,
    @JvmField val filepath: String?,
    @JvmField val ready: Boolean,
    @JvmField val sent: Boolean,
)
