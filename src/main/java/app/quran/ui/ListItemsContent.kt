/*
 * Fills a lazy list scope with one entry per pair in items: invoke passes items.size, a key lambda
 * and a renderer to p1.d. As built here, ItemKeyProvider looks up the pair by index and hands it
 * to NullKeyProvider, so every key it returns is null. ItemRenderer takes the pair at the given
 * index and calls TitledList with its title, its list of strings and the shared content callback.
 */
package app.quran.ui

/**
 * Lazy list content that renders one titled list per item.
 */
internal class ListItemsContent(
    private val items: List<Pair<String, List<String>>>,
    private val content: (Pair<String, List<String>>) -> Unit,
) : Function1<a0.x_2, Unit> {
    override fun invoke(p1: a0.x_2) {
        p1.d(
            items.size,
            null,
            ItemKeyProvider(NullKeyProvider, items),
            b1.c_2.c(
                -632812321,
                true,
                ItemRenderer(items, content),
            ),
        )
    }

    class ItemKeyProvider(
        private val content: (Any?) -> Any?,
        private val items: List<Pair<String, List<String>>>,
    ) : Function1<Int, Any?> {
        override fun invoke(p1: Int): Any? = content.invoke(items[p1])
    }

    object NullKeyProvider : Function1<Any?, Any?> {
        override fun invoke(p1: Any?): Any? = null
    }

    class ItemRenderer(
        private val items: List<Pair<String, List<String>>>,
        private val content: (Pair<String, List<String>>) -> Unit,
    ) : Function4<a0.c_2, Int, t0.m_2, Int, Unit> {
        override fun invoke(
            scope: a0.c_2,
            index: Int,
            composer: t0.m_2,
            changed: Int,
        ) {
            var actualChanged = changed
            // With changed = 0, a false composer.P(scope) adds 2 and a false composer.d(index)
            // adds 16, giving 18. Masked with 0x2db that is still 18, not 146, so the body runs
            // without asking composer.j().
            if ((changed and 0xe) == 0) {
                actualChanged = changed or if (composer.P(scope)) 4 else 2
            }
            if ((changed and 0x70) == 0) {
                actualChanged = actualChanged or if (composer.d(index)) 32 else 16
            }
            if ((actualChanged and 0x2db) == 146 && composer.j()) {
                composer.G()
            } else {
                if (t0.p_2.G()) {
                    t0.p_2.S(
                        -632812321,
                        actualChanged,
                        -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                    )
                }
                // An index outside items throws IndexOutOfBoundsException here, as it also does in
                // ItemKeyProvider.
                val item = items[index]
                TitledList(
                    item.first,
                    item.second,
                    content,
                    null,
                    composer,
                    64,
                    8,
                )
                if (t0.p_2.G()) {
                    t0.p_2.R()
                }
            }
        }
    }
}
