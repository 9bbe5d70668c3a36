package dhikr

/**
 * One dhikr run: [run] taps so far towards rounds of [count]. [name] is the name of the
 * DhikrSoundType that answers each tap, [speed] the click volume (0 to 1) and [timestamp] the
 * vibration length in milliseconds.
 */
data class CounterState(
    val name: String,
    val speed: Float,
    val timestamp: Long,
    val count: Int,
    val run: Int
)
