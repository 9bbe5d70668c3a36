package app.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

// The page the Quran book was last left on; 0 until a page has been viewed.
suspend fun PrefsStore.getLastPage(): Int = getInt("QURAN_LAST_PAGE").first() ?: 0

suspend fun PrefsStore.setLastPage(page: Int) = setInt("QURAN_LAST_PAGE", page)

// The last selected ayah as (surah, ayah), or null while none is stored.
fun PrefsStore.getAyahSelectionFlow(): Flow<Pair<Int, Int>?> =
    combine(getInt("QURAN_SELECTED_SURAH"), getInt("QURAN_SELECTED_AYAH")) { surah, ayah ->
        if (surah != null && ayah != null) surah to ayah else null
    }

suspend fun PrefsStore.setAyahSelection(surah: Int, ayah: Int) {
    setInt("QURAN_SELECTED_SURAH", surah)
    setInt("QURAN_SELECTED_AYAH", ayah)
}

// The user's translation setting; on when no user is stored, as in UserSettings.
suspend fun PrefsStore.getUseTranslation(): Boolean = getAppUser(this)?.settings?.useTranslation ?: true
