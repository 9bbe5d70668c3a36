// A plain stand-in for the Google Mobile Ads ad request, not the real SDK.
package com.google.android.gms.ads

import android.location.Location
import java.util.Date

/** An ad request without targeting. */
class AdRequest private constructor() {
    class Builder {
        /** Targeting hints are dropped: no request is ever sent. */
        fun setGender(gender: Int): Builder = this

        fun setBirthday(birthday: Date): Builder = this

        fun addKeyword(keyword: String): Builder = this

        fun setLocation(location: Location): Builder = this

        fun build(): AdRequest = AdRequest()
    }

    companion object {
        /** The SDK's code for a request that was served but got no ad. */
        const val ERROR_CODE_NO_FILL: Int = 3

        const val GENDER_MALE: Int = 1

        const val GENDER_FEMALE: Int = 2
    }
}
