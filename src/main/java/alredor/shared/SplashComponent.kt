package alredor.shared

import com.arkivanov.decompose.ComponentContext

val labelMapper = LabelMapper

val stateMapper = StateMapper

val prayerMethodMapper = PrayerMethodMapper

val prayerSoundMapper = PrayerSoundMapper

val quranBookMapper = QuranBookMapper

val quranReciterMapper = QuranReciterMapper

/**
 * This public factory exposes the component only through UserStateContract, so AppSyncComponent
 * can stay internal.
 */
fun createSplashComponent(
    componentContext: ComponentContext,
    dependencies: UserStateContract.LabeledItem
): UserStateContract = AppSyncComponent(componentContext, dependencies)
