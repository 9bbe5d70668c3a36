package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class AdhanSoundType(val name: String) {

	companion object {

		val ADHAN = AdhanSoundType("adhan")

		val ADHAN_FAJR = AdhanSoundType("adhan_fajr")

		val SOUND = AdhanSoundType("sound")
	}
}
