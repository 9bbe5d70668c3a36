/*
 * Chooses the device vibrator and a matching Vibration for the given timing pattern. Both are
 * built lazily on the first read of vibration and reused after that.
 */
package app.broadcast

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

class VibrationManager(
    context: Context,
    private var pattern: LongArray,
) {
    private val vibratorLazy: Vibrator by lazy {
        // From API 31 the vibrator comes from VibratorManager, and older versions use the
        // deprecated vibrator service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION") context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    private val vibrationLazy: Vibration by lazy {
        // Waveform effects need API 26. The -1 repeat index plays the pattern once, and older
        // versions pass the raw array instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect =
                VibrationEffect.createWaveform(
                    pattern,
                    -1,
                )
            Vibration.WaveformVibration(
                vibratorLazy,
                effect,
            )
        } else {
            Vibration.PatternVibration(
                vibratorLazy,
                pattern,
            )
        }
    }
    val vibration: Vibration
        get() = vibrationLazy
}
