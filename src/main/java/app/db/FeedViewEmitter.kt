package app.db

// Notifies listeners of the "FeedView" table.
internal object FeedViewEmitter : ((String) -> Unit) -> Unit {
  /**
   * Each call emits this one table name and nothing else.
   */
  override fun invoke(emit: (String) -> Unit) {
    emit("FeedView")
  }
}
