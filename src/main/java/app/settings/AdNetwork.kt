package app.settings

/** Supported ad networks. */
enum class AdNetwork {
    Admob,
    Yandex,
    Applovin,
    Bigo;

    public companion object {
        /** Parses a network from its name (case-insensitive). Defaults to [Yandex]. */
        public fun fromString(value: String?): AdNetwork {
            return when (value?.lowercase()) {
                "admob" -> Admob
                "yandex" -> Yandex
                "applovin" -> Applovin
                "bigo" -> Bigo
                else -> Yandex
            }
        }
    }
}
