package app.measure

internal class BlockHolder {
    /**
     * Yields null until a caller assigns another block.
     */
    var block: suspend () -> String? = { null }
}
