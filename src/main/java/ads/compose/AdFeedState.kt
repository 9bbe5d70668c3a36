/*
 * Interleaves randomly typed ad entries into a plain feed list and exposes the merged list as
 * Compose state. Slot positions are feed-list indices, and mergeFeed shifts each one by the number
 * of ads already inserted before it. updateFeed keeps every slot already assigned and only adds
 * ads for newly reached positions. The find methods give scrolling code the loaded ads near a
 * given merged index.
 */
package ads.compose

import ads.compose.FeedItem.AdItem
import androidx.compose.runtime.mutableStateOf
import app.event.AppAdItem
import app.navigation.ComponentSize
import app.navigation.Screen
import app.settings.getClock
import app.settings.PrintType
import logging.AdLogger
import alredor.core.AdLoadSettings

class AdFeedState(
    feedList: List<Any>,
    private val adPlace: Screen,
    private val adLoadSettings: AdLoadSettings,
    private val key : (Int, Any) -> Any,
    private val adSpacing: Int,
    private val startOffset: Int,
) {

    private var feedItems = feedList
    /**
     * Pairs of feed-list index and ad item, kept in ascending slot order, which the shifting in
     * mergeFeed relies on.
     */
    private var adSlots = buildAdItems(buildAdPositions(feedList = feedList))

    private val itemsState = mutableStateOf<List<FeedItem>>(mergeFeed())
    val items: List<FeedItem> get() = itemsState.value

    /**
     * Returns feed-list indices, counted before ads are inserted. With startOffset 0, adSpacing 3
     * and seven plain items this gives [0, 3, 6]. An AppAdItem at index k pushes the next slot
     * to k + adSpacing.
     */
    private fun buildAdPositions(feedList: List<Any>, alreadyHave: Int = 0): List<Int> {
        if (adSpacing == 0) return emptyList()
        if (feedList.isEmpty()) return emptyList()
        AdLogger.debug("adLoadSettings: $adLoadSettings", tag = "MTQ")
        var currentSlot = startOffset
        val adPositions = mutableListOf<Int>()
        feedList.drop(startOffset).forEachIndexed { index, feedItem ->
            val adjustedIndex = index + startOffset
            if (feedItem is AppAdItem) {
                currentSlot = adjustedIndex+adSpacing
            } else if (adjustedIndex - currentSlot >= adSpacing) {
                adPositions.add(currentSlot)
                currentSlot = adjustedIndex
            }
        }

        // The pending slot is appended even with no items after it: with startOffset 0, adSpacing
        // 3, seven items and an AppAdItem at index 4, the result is [0, 3, 7], and slot 7 lies
        // past the end.
        if (currentSlot >= startOffset && currentSlot !in adPositions) {
            adPositions.add(currentSlot)
        }
        // Positions are recomputed from the whole list, so skipping alreadyHave leaves only the
        // slots that have no ad item yet.
        return adPositions.drop(alreadyHave)
    }

    /**
     * Any type other than native or banner yields an Empty entry, which still fills its slot and
     * counts toward alreadyHave, so that slot is never rerolled.
     */
    private fun buildAdItems(adPositions: List<Int>) = adPositions.map { slot ->
        val adType = pickAdType(adLoadSettings)
        AdLogger.debug("adType: $adType", tag = "MTQ")
        when (adType) {
            is PrintType.NativeType -> slot to AdItem.LoadedAdItem(
                adsFormat = ComponentSize.LargeSized.INSTANCE,
                adPlace = adPlace,
            )

            is PrintType.BannerType -> slot to AdItem.LoadedAdItem(
                adsFormat = ComponentSize.SmallSized.INSTANCE,
                adPlace = adPlace,
            )

            else -> slot to AdItem.Empty()
        }
    }

    private fun pickAdType(
        adLoadSettings: AdLoadSettings,
    ): PrintType {
        val adRandom = getClock().nextFloat()
        val random = adRandom * adLoadSettings.total
        AdLogger.debug(
            "ad random: $adRandom ($random of ${adLoadSettings.total})", tag = "MTQ",
        )
        // Thresholds are cumulative: with nativeAd 2, banner 1 and a scaled draw of 2.5, the
        // limits 2 and 3 pick a banner.
        return if (random < adLoadSettings.nativeAd) {
            PrintType.NativeType.INSTANCE
        } else if (random < adLoadSettings.nativeAd + adLoadSettings.banner) {
            PrintType.BannerType.INSTANCE
        } else {
            PrintType.NoneType.INSTANCE
        }
    }

    private fun mergeFeed(): List<FeedItem> {
        val itemList = feedItems.mapIndexed { i, feedItem ->
            FeedItem.Item(
                key = key.invoke(i,feedItem),
                value = feedItem,
            )
        }.toMutableList<FeedItem>()
        // Each inserted ad shifts the following slots by one.
        adSlots.forEachIndexed { i, (slot, adItem) ->
            val index = (slot + i).coerceAtMost(itemList.size)
            // With slots [0, 3, 7] over seven items, the inserts land at 0, 4 and 9; the size is 9
            // by then, so the last ad is appended.
            itemList.add(index, adItem)
        }
        return itemList
    }

    private fun setItems(list: List<FeedItem>) {
        itemsState.value = list
    }

    /**
     * Scans at most five merged entries starting at fromIndex and skips Empty ads, returning null
     * when none is a LoadedAdItem.
     */
    fun findNextAdItem(fromIndex: Int): AdItem.LoadedAdItem? {
        return items
            .drop(fromIndex)
            .take(5)
            .firstOrNull { it is AdItem.LoadedAdItem } as AdItem.LoadedAdItem?
    }

    fun findPreviousAdItem(fromIndex: Int): AdItem.LoadedAdItem? {
        return items.take(fromIndex)
            .takeLast(5)
            .lastOrNull { it is AdItem.LoadedAdItem } as AdItem.LoadedAdItem?
    }

    fun updateFeed(newList: List<Any>) {
        // Drop the initial ad slot when the first loaded items already contain an ad.
        if (feedItems.isEmpty() && adSlots.size == 1 && newList.isNotEmpty()) {
            // Reached only while the feed is empty and holds exactly one slot; a single AppAdItem
            // among the first three new entries then removes that slot.
            if (newList.take(3).count { _item -> _item is AppAdItem } > 0) {
                adSlots = emptyList()
            }
        }
        if (feedItems == newList) {
            return
        } else {
            feedItems = newList
            // Passing the current slot count keeps existing ad items and their renderer state in
            // place, and builds ads only for new positions.
            val adPositions = buildAdPositions(feedList = newList, adSlots.size)
            if (adPositions.isNotEmpty()) {
                adSlots = adSlots + buildAdItems(adPositions)
            }
            setItems(mergeFeed())
        }
    }

}
