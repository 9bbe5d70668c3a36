/*
 * Represents silent mode as either off or on, where the on state carries a default duration plus
 * one MosqueTime for each of the five prayers; every variant is serializable, so the whole sealed
 * hierarchy can be stored and restored.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
sealed interface SilentMode {

    @Serializable
    data object TurnedOff : SilentMode

    @Serializable
    data class TurnedOn(
        val defaultDuration: Int,
        val fajr: MosqueTime,
        val dhuhr: MosqueTime,
        val asr: MosqueTime,
        val maghrib: MosqueTime,
        val isha: MosqueTime,
    ) : SilentMode {
        companion object {
            // Preset silent-mode schedules
            private val DEFAULT = TurnedOn(
                defaultDuration = 30,
                fajr = MosqueTime(TimeDiff.BeforeNext(50), 30, true),
                dhuhr = MosqueTime(TimeDiff.None, 30, true),
                asr = MosqueTime(TimeDiff.None, 30, true),
                maghrib = MosqueTime(TimeDiff.None, 30, true),
                isha = MosqueTime(TimeDiff.None, 30, true),
            )
            /**
             * Same defaultDuration and fajr as DEFAULT, but the other four prayers use Rounded or
             * Delayed offsets instead of TimeDiff.None, and asr and maghrib take 20 rather than
             * 30.
             */
            private val ALTERNATE = TurnedOn(
                defaultDuration = 30,
                fajr = MosqueTime(TimeDiff.BeforeNext(50), 30, true),
                dhuhr = MosqueTime(TimeDiff.Rounded(30, 13, 0), 30, true),
                asr = MosqueTime(TimeDiff.Delayed(5), 20, true),
                maghrib = MosqueTime(TimeDiff.Delayed(5), 20, true),
                isha = MosqueTime(TimeDiff.Delayed(5), 30, true),
            )

            /**
             * Each call returns the same shared instance; TurnedOn's properties are vals, so
             * callers derive changed schedules with copy.
             */
            val default: TurnedOn get() = DEFAULT
            val alternate: TurnedOn get() = ALTERNATE
        }
    }

}
