/*
 * Reads and writes typed values in a Preferences DataStore named by the constructor argument,
 * always through the context held by AppContext. Each getter wraps the store's data flow in a
 * small Flow class. When that flow is collected, it passes every Preferences snapshot to a
 * matching collector, which emits only the value under one typed key, or null if that key is
 * absent. Each setter runs a suspending edit transaction that writes one key. Keys are built per
 * type from the given string, so a value written with setInt is read back through getInt with the
 * same name.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.settings.AppContext
import kotlinx.serialization.json.Json

class PrefsStore(name: String, val json: Json) {

	/**
	 * The delegate creates the DataStore for the file called name on first access and reuses it
	 * afterward. As a member extension, it can be used only inside this class.
	 */
	val Context.prefs: DataStore<Preferences> by preferencesDataStore(
		name = name
	)

	/**
	 * Nothing is read until the flow is collected. Each collection subscribes to the store's data
	 * again and emits on every store change, including changes to unrelated keys, so the same
	 * value can appear several times in a row.
	 */
	fun getBoolean(key: String): Flow<Boolean?> {
		return BooleanFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getDouble(key: String): Flow<Double?> {
		return DoubleFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getFloat(key: String): Flow<Float?> {
		return FloatFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getInt(key: String): Flow<Int?> {
		return IntFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getLong(key: String): Flow<Long?> {
		return LongFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getString(key: String): Flow<String?> {
		return StringFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	fun getStringSet(key: String): Flow<Set<String>?> {
		return StringSetFlow(
			AppContext.context.prefs.data,
			key
		)
	}

	/**
	 * edit suspends until the change is persisted, and a failed write surfaces as an exception
	 * from this call. The setters below follow the same pattern.
	 */
	suspend fun setBoolean(key: String, value: Boolean) {
		AppContext.context.prefs.edit { prefs ->
			prefs[booleanPreferencesKey(key)] = value
		}
	}

	suspend fun setDouble(key: String, value: Double) {
		AppContext.context.prefs.edit { prefs ->
			prefs[doublePreferencesKey(key)] = value
		}
	}

	suspend fun setFloat(key: String, value: Float) {
		AppContext.context.prefs.edit { prefs ->
			prefs[floatPreferencesKey(key)] = value
		}
	}

	suspend fun setInt(key: String, value: Int) {
		AppContext.context.prefs.edit { prefs ->
			prefs[intPreferencesKey(key)] = value
		}
	}

	suspend fun setLong(key: String, value: Long) {
		AppContext.context.prefs.edit { prefs ->
			prefs[longPreferencesKey(key)] = value
		}
	}

	/**
	 * This is the only setter that accepts null, which gives callers a way to clear a string
	 * entry.
	 */
	suspend fun setString(key: String, value: String?) {
		AppContext.context.prefs.edit { prefs ->
			// A null value removes the entry, as the preferences' own set does with null.
			if (value == null) prefs.remove(stringPreferencesKey(key)) else prefs[stringPreferencesKey(key)] = value
		}
	}

	/**
	 * The set is stored as given. An empty set is kept as an entry rather than removed, so
	 * getStringSet then emits an empty set instead of null.
	 */
	suspend fun setStringSet(key: String, value: Set<String>) {
		AppContext.context.prefs.edit { prefs ->
			prefs[stringSetPreferencesKey(key)] = value
		}
	}

	/**
	 * Collection is passed straight to the wrapped flow, so cancellation and errors from the store
	 * reach the caller unchanged.
	 */
	class BooleanFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Boolean?> {
		override suspend fun collect(collector: FlowCollector<Boolean?>) {
			flow.collect(
				BooleanCollector(collector, key)
			)
		}
	}

	/**
	 * Called once per snapshot. It looks up the key typed as Boolean, and for a missing key it
	 * emits null rather than skipping the emission.
	 */
	class BooleanCollector(private val collector: FlowCollector<Boolean?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[booleanPreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for Double values.
	 */
	class DoubleFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Double?> {
		override suspend fun collect(collector: FlowCollector<Double?>) {
			flow.collect(
				DoubleCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the Double under key from each snapshot, or null when that key is not stored.
	 */
	class DoubleCollector(private val collector: FlowCollector<Double?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[doublePreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for Float values.
	 */
	class FloatFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Float?> {
		override suspend fun collect(collector: FlowCollector<Float?>) {
			flow.collect(
				FloatCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the Float under key from each snapshot, or null when that key is absent.
	 */
	class FloatCollector(private val collector: FlowCollector<Float?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[floatPreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for Int values.
	 */
	class IntFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Int?> {
		override suspend fun collect(collector: FlowCollector<Int?>) {
			flow.collect(
				IntCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the Int under key, or null when that key is absent.
	 */
	class IntCollector(private val collector: FlowCollector<Int?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[intPreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for Long values.
	 */
	class LongFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Long?> {
		override suspend fun collect(collector: FlowCollector<Long?>) {
			flow.collect(
				LongCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the Long under key, or null when that key is absent.
	 */
	class LongCollector(private val collector: FlowCollector<Long?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[longPreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for String values.
	 */
	class StringFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<String?> {
		override suspend fun collect(collector: FlowCollector<String?>) {
			flow.collect(
				StringCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the String under key. It emits null both when the key was never set and after
	 * setString(key, null) removes it.
	 */
	class StringCollector(private val collector: FlowCollector<String?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[stringPreferencesKey(key)]
			)
		}
	}

	/**
	 * Same pass-through wrapper, typed for string sets.
	 */
	class StringSetFlow(private val flow: Flow<Preferences>, private val key: String) :
		Flow<Set<String>?> {
		override suspend fun collect(collector: FlowCollector<Set<String>?>) {
			flow.collect(
				StringSetCollector(collector, key)
			)
		}
	}

	/**
	 * Emits the set under key, or null when that key is absent. An empty stored set arrives as an
	 * empty set.
	 */
	class StringSetCollector(private val collector: FlowCollector<Set<String>?>, private val key: String) :
		FlowCollector<Preferences> {
		override suspend fun emit(value: Preferences) {
			collector.emit(
				value[stringSetPreferencesKey(key)]
			)
		}
	}

}
