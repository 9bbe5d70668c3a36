/*
 * Offers two ways to play a vibration: a prebuilt VibrationEffect, or a raw timing array through
 * the older Vibrator call. The repeat index -1 makes the array form play once.
 */
package app.broadcast

import android.os.VibrationEffect
import android.os.Vibrator

interface Vibration {
    fun vibrate()

    class WaveformVibration(
        private val vs: Vibrator,
        private val vibrationEffect: VibrationEffect,
    ) : Vibration {
        override fun vibrate() {
            vs.vibrate(vibrationEffect)
        }
    }

    class PatternVibration(
        private val vs: Vibrator,
        private val pattern: LongArray,
    ) : Vibration {
        override fun vibrate() {
            vs.vibrate(pattern, -1)
        }
    }
}
