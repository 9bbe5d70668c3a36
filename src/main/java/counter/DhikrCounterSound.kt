package counter

import alredor.core.DhikrSoundType
import android.content.Context
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.platform.R
import dhikr.CounterState
import dhikr.DhikrCounter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The dhikr counter that answers each tap as its sound type says: the click sound at the set
 * volume, a vibration of the set length, or nothing.
 */
class DhikrCounterSound(context: Context) : DhikrCounter {

    /**
     * Null while the counter is not running.
     */
    private val state = MutableStateFlow<CounterState?>(null)

    private val soundPool = SoundPool.Builder().build()

    private val clickSound = soundPool.load(context, R.raw.tasbeeh2, 1)

    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    override fun isRunning(): Boolean = state.value != null

    override fun count(): Int {
        val next = state.value!!.let { it.copy(run = it.run + 1) }
        state.value = next
        when (next.name) {
            DhikrSoundType.sound.name -> soundPool.play(clickSound, next.speed, next.speed, 1, 0, 1f)
            DhikrSoundType.vibrate.name ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(next.timestamp, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(next.timestamp)
                }
        }
        return next.run
    }

    /**
     * Before the first update there is no round yet, so the app's default round of 33 is given.
     */
    override fun selectedCount(): Int = state.value?.count ?: 33

    override fun update(state: CounterState) {
        this.state.value = state
    }

    override fun clear() {
        state.value = null
    }

    override fun countFlow(): Flow<Int> = state.filterNotNull().map { it.run }
}
