package alredor.shared

import assets.bundledFiles
import assets.openSource
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import alredor.resources.IxvoNorContentData
import alredor.resources.IxvoNorData
import alredor.resources.DuaCategoryListData
import okio.buffer
import app.broadcast.PremiumState
import splash.UserIntent

/**
 * Splash component that copies the bundled dua data into the database when its store starts. The
 * executor shown sends no labels or messages of its own.
 */
internal class AppSyncComponent(
    componentContext: ComponentContext,
    dependencies: UserStateContract.LabeledItem
) : UserStateContract, ComponentContext by componentContext,
    UserStateContract.LabeledItem by dependencies {

    private val json = Json {
        h(true)
        i(true)
    }

    /**
     * The store lives in instanceKeeper, so it survives component recreation and its bootstrap
     * sync is not repeated on each recreation.
     */
    private val store: Store<UserIntent, PremiumState, UserLoadLabel> = instanceKeeper.getStore {
        object : Store<UserIntent, PremiumState, UserLoadLabel> by storeFactory.create(
            name = "SplashStore",
            initialState = PremiumState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::SyncWorker2,
            reducer = PremiumReducer,
        ) {}
    }

    private inner class SyncWorker2 : CoroutineExecutor<UserIntent, Unit, PremiumState, PremiumState, UserLoadLabel>() {
        /**
         * SimpleBootstrapper(Unit) dispatches a single Unit action at start, and that action runs
         * the whole sync.
         */
        override fun executeAction(action: Unit) {
            // Every Throwable is caught and dropped, so a failed sync leaves the store state
            // unchanged.
            try {
                val db = database
                // A null value means no category version is stored yet, which forces the category
                // write below.
                val categoryVersion = db.duaQueries.categoryVersion().executeAsOneOrNull()?.lastUpdateDate
                val data = json.decodeFromBufferedSource<DuaCategoryListData>(bundledFiles.duaCategories.openSource().buffer())
                // Category and book writes share one transaction, so they are committed together.
                db.transaction {
                    // Categories are written only when nothing is stored or the bundled version
                    // differs. Equal versions skip this step.
                    if (categoryVersion == null || data.version != categoryVersion) {
                        data.items.forEach {
                            db.duaQueries.updateDuaCategoryItemItem(name = it.name, order = it.order, icon = it.icon, color = it.color, rowId = it.id)
                        }
                    }
                    val services = db.duaQueries.ixvoNorServices().executeAsList()
                    // A bundled book with no matching service row compares a null version, so it
                    // counts as changed and is imported.
                    val duaBooks = json.decodeFromBufferedSource<List<IxvoNorData>>(bundledFiles.duaBooks.openSource().buffer())
                    // Only books whose bundled version differs from the stored one are re-imported
                    duaBooks.filter { book -> services.firstOrNull { it.rowId == book.id }?.version != book.version }.takeUnless { it.isEmpty() }?.let { newBooks ->
                        val ixvoNorItems = json.decodeFromBufferedSource<List<IxvoNorContentData>>(bundledFiles.ixvoNorContents.openSource().buffer())
                        // The contents file is parsed only when at least one book changed. Only
                        // the changed books' items are written.
                        newBooks.forEach { book ->
                            db.duaQueries.updateIxvoNorBook(name = book.name, version = book.version, rowId = book.id)
                            // Content entries are matched to a book by id. With three bundled
                            // books and one changed, all contents are parsed but only that one
                            // book's items are written.
                            ixvoNorItems.filter { it.id == book.id }.forEach {
                                it.items.forEach { item ->
                                    db.duaQueries.updateIxvoNorBookItemItem(
                                        duaId = book.id,
                                        category = item.categoryId,
                                        rowId = item.id,
                                        name = item.title,
                                        content = item.body
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Messages are whole states, so reduce simply replaces the current state with the message.
     */
    private object PremiumReducer : Reducer<PremiumState, PremiumState> {
        override fun PremiumState.reduce(msg: PremiumState): PremiumState = msg
    }
}
