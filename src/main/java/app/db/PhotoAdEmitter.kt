package app.db

// Notifies listeners of the "PhotoAd" table.
internal object PhotoAdEmitter : ((String) -> Unit) -> Unit {
  /**
   * Each call emits this one table name and nothing else.
   */
  override fun invoke(emit: (String) -> Unit) {
    emit("PhotoAd")
  }
}
