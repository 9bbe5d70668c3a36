/*
 * Defines the entries of the merged feed. Item wraps a caller's entry under its given key, and ad
 * entries are either LoadedAdItem, carrying format, place and an observable renderer slot, or an
 * Empty placeholder.
 */
package ads.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.navigation.ComponentSize
import app.navigation.Screen
import ads.AdRenderer
import app.settings.getClock

sealed interface FeedItem {
    val key : Any
    data class Item(
        override val key : Any,
        val value : Any?
    ) : FeedItem
    sealed interface AdItem : FeedItem {
        data class LoadedAdItem(
            val adsFormat: ComponentSize,
            val adPlace: Screen,
            val renderer : MutableState<AdRenderer?> = mutableStateOf(null),
            @Volatile var isLoading: Boolean = false,
            @Volatile var loaded: Boolean = false,
            override val key : Float = getClock().nextFloat(),
        ) : AdItem
        data class Empty(
            override val key : Float =  getClock().nextFloat(),
        ) : AdItem
    }
}
