// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.ui.cardentry.model

import android.content.Context
import android.icu.util.Region
import java.util.Locale

/** A billing country with its ISO 3166 codes. */
data class Country(val alpha2Code: String?, val name: String, val numericCode: String?) {
    companion object {
        @JvmStatic
        fun list(context: Context): List<Country> = Locale.getISOCountries().map { code ->
            val numeric = runCatching { Region.getInstance(code).numericCode }.getOrDefault(-1)
            Country(code, Locale("", code).displayCountry, numeric.takeIf { it > 0 }?.let { "%03d".format(it) })
        }
    }
}
