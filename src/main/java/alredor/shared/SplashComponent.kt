/*
 * Exposes the mapper singletons as top-level values, plus a factory for the splash component.
 */
package alredor.shared

import app.broadcast.DependencyScope

val labelMapper = LabelMapper

val splashStateMapper = StateMapper

val prayerMethodMapper = PrayerMethodMapper

val prayerSoundMapper = PrayerSoundMapper

val quranBookMapper = QuranBookMapper

val quranReciterMapper = QuranReciterMapper

/**
 * Each call returns a new AppSyncComponent, typed as UserStateContract.
 */
fun createSplashComponent(
    componentContext: DependencyScope,
    dependencies: UserStateContract.Dependencies
): UserStateContract = AppSyncComponent(componentContext, dependencies)
