/*
 * Wraps a sound name string in an inline value type, with three predefined names and a name
 * comparison.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class AdhanSoundType(val name: String) {

	companion object {

		val adhan = AdhanSoundType("adhan")

		val adhanFajr = AdhanSoundType("adhan_fajr")

		val sound = AdhanSoundType("sound")

		fun compareNames(first: AdhanSoundType, second: AdhanSoundType): Boolean = first.name == second.name
	}
}
