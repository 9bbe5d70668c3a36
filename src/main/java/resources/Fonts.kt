/*
 * Groups font resources by family; each call wraps an R.font id in a new moko FontResource, and
 * every family offers primary, while three of the five also offer secondary.
 */
package resources

import app.platform.R
import dev.icerock.moko.resources.FontResource

object Fonts {
    object DefaultFamily {
        fun primary() = FontResource(R.font.defaultfamily_primary)
        fun secondary() = FontResource(R.font.defaultfamily_secondary)
    }

    object BoldFamily {
        fun primary() = FontResource(R.font.boldfamily_primary)
    }

    object MonospaceFamily {
        fun primary() = FontResource(R.font.monospacefamily_primary)
        fun secondary() = FontResource(R.font.monospacefamily_secondary)
    }

    object SansSerifFamily {
        fun primary() = FontResource(R.font.sansseriffamily_primary)
        fun secondary() = FontResource(R.font.sansseriffamily_secondary)
    }

    object EmojiFamily {
        fun primary() = FontResource(R.font.emojifamily_primary)
    }
}
