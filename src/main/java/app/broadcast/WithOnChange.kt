package app.broadcast

import com.arkivanov.mvikotlin.core.store.Reducer

/**
 * Wraps [reducer] so [onChange] sees the old and the new state after every message; the new state
 * is returned unchanged.
 */
fun <State, Message> withOnChange(
    reducer: Reducer<State, Message>,
    onChange: (old: State, new: State) -> Unit,
): Reducer<State, Message> = Reducer { msg ->
    val new = with(reducer) { reduce(msg) }
    onChange(this, new)
    new
}
