package dua

import com.arkivanov.mvikotlin.core.store.Reducer

/**
 * Wraps the reducer so that syncer gets the old state and the new one after each reduce; the new
 * state is returned unchanged.
 */
internal fun <State, Msg> Reducer<State, Msg>.withSyncer(syncer: (State, State) -> Unit): Reducer<State, Msg> =
    Reducer { msg ->
        val old = this
        val result = with(this@withSyncer) { old.reduce(msg) }
        syncer(old, result)
        result
    }
