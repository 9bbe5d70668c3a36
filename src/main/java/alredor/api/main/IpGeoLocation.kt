/*
 * Holds a geolocation lookup result as a serializable value: country and city details plus the
 * user's IP and region strings. Equality, hashing and text form all use the same four fields, so
 * two results are equal only when every field matches.
 */
package alredor.api.main

import kotlinx.serialization.Serializable

@Serializable
class IpGeoLocation(
        val country: CountryInfo,
        val city: CityInfo,
        private val userIP: String,
        private val region: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IpGeoLocation) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (userIP != other.userIP) return false
        if (region != other.region) return false
        return true
    }

    /**
     * Folds the field hashes in the same order as equals, using multiplier 31; Int overflow simply
     * wraps.
     */
    override fun hashCode(): Int {
        var result = this.country.hashCode()
        result = (31 * result) + this.city.hashCode()
        result = (31 * result) + this.userIP.hashCode()
        result = (31 * result) + this.region.hashCode()
        return result
    }

    override fun toString(): String {
        return "IpGeoLocation(country=$country, city=$city, userIP=$userIP, region=$region)"
    }
}
