package unnamed

/** The driver's id and auth key, which the RITM LK cabinet asks for through its page bridge. */
data class DriverProfile(val driverId: String?, val authKey: String?)
