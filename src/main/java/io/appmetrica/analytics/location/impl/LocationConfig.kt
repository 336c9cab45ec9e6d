/*
 * Bundles a location filter with cache arguments and gives the pair value semantics: equality,
 * hashing and text form all derive from exactly these two fields, compared in order.
 */
package io.appmetrica.analytics.location.impl

import io.appmetrica.analytics.locationapi.internal.CacheArguments
import io.appmetrica.analytics.locationapi.internal.LocationFilter

class LocationConfig(
    val locationFilter: LocationFilter,
    val cacheArguments: CacheArguments,
) {

    /**
     * Defaults both parts via their no-argument constructors.
     */
    constructor() : this(LocationFilter(), CacheArguments())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a LocationConfig.
        if (javaClass != other?.javaClass) return false

        other as LocationConfig

        if (locationFilter != other.locationFilter) return false
        if (cacheArguments != other.cacheArguments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = locationFilter.hashCode()
        result = 31 * result + (cacheArguments.hashCode())
        return result
    }

    override fun toString(): String {
        return "LocationConfig(" +
            "locationFilter=$locationFilter, " +
            "cacheArguments=$cacheArguments" +
        ")"
    }
}
