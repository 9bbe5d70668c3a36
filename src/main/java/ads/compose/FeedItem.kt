package ads.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.navigation.ComponentSize
import app.navigation.Screen
import app.settings.CommonUtils

sealed interface FeedItem {
    val key : Any
    data class Item(
        override val key : Any,
        val value : Any?
    ) : FeedItem
    sealed interface AdItem : FeedItem {
        data class Item(
            val adsFormat: ComponentSize,
            val adPlace: Screen,
            val renderer : MutableState<Any?> = mutableStateOf(null),
            @Volatile var loading: Boolean = false,
            @Volatile var loaded: Boolean = false,
            override val key : Float = CommonUtils.clock.nextFloat(),
        ) : AdItem
        data class Empty(
            override val key : Float =  CommonUtils.clock.nextFloat(),
        ) : AdItem
    }
}
