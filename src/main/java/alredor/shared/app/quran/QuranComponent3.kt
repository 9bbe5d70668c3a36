package alredor.shared.app.quran

import db.replaceCoordinates
import db.replaceDurations
import feed.QuranBookDetailData
import feed.QuranReciterDetailData
import loader.loadDurations
import loader.loadPageCoordinates
import app.quran2.AudioDownload
import app.quran2.AudioDownloadSettings
import app.quran2.PageDownload
import app.quran2.PageDownloadSettings
import app.quran2.QuranMushaf
import app.quran2.QuranText
import app.quran2.SettingsQuranBook
import app.quran2.SettingsQuranFont
import app.quran2.SettingsQuranReciter
import alredor.core.ObjectId
import alredor.shared.app.onboarding.durationsMapper
import alredor.shared.app.onboarding.pageCoordinatesMapper
import prefs.findUser
import prefs.resetLoading
import prefs.saveUser

internal suspend fun QuranComponent.IntentHandler.openAudioSettings(
    component: QuranComponent,
    reciter: QuranReciterDetailData
) {
    val parts = component.errorHandler.executeSafely { component.loadAudioParts() } ?: return
    // Each entry starts with its last flag set to false, whatever its current progress.
    val downloads = parts.map { (number, part) ->
        AudioDownload(number, reciter.id, part.name, part.url, part.size, part.progress, false)
    }
    val settings = AudioDownloadSettings(reciter.name, downloads)
    dispatchMsg(QuranComponent.Msg.SetReciterSettings(settings))
}

internal fun QuranComponent.IntentHandler.openPageSettings(
    component: QuranComponent,
    book: QuranBookDetailData
) {
    val pages = component.downloadedPages.value.map { (number, isDownloaded) ->
        PageDownload(number, book.id, isDownloaded, false)
    }
    val settings = PageDownloadSettings(book.name, pages)
    dispatchMsg(QuranComponent.Msg.SetReciterSettings(settings))
}

internal suspend fun QuranComponent.IntentHandler.resetSettings(component: QuranComponent) {
    component.preferences.userStore.resetLoading()
    dispatchMsg(QuranComponent.Msg.QuranTranslationsToggled)
    dispatchFontAction(QuranSettingsStore.Label.QuranSettingsUpdated)
}

internal suspend fun QuranComponent.IntentHandler.selectReciter(
    component: QuranComponent,
    intent: QuranSettingsStore.Intent.OnSelectReciter
) {
    // A failed load ends the handler here, so the stored durations, the saved reciter and the
    // screen all keep their previous values.
    val durations = component.errorHandler.executeSafely {
        component.apiClient.loadDurations(intent.reciter.url)
    } ?: return
    val entities = durationsMapper(ObjectId(intent.reciter.id), durations)
    // Durations are stored before the reciter id is saved, so a saved reciter always has its
    // durations in the database.
    component.database.durationsDao.replaceDurations(entities)
    // Without a user, the new durations stay stored but nothing is saved or dispatched.
    val user = component.preferences.userStore.findUser() ?: return
    val updatedUser = user.copy(settings = user.settings.copy(reciterId = intent.reciter.id))
    component.preferences.userStore.saveUser(updatedUser)
    val reciterName = SettingsQuranReciter(intent.reciter.name)
    dispatchFontAction(QuranSettingsStore.Label.QuranSettingsUpdated)
    dispatchMsg(QuranComponent.Msg.SettingsChanged(reciterName, true))
}

internal suspend fun QuranComponent.IntentHandler.selectBook(
    component: QuranComponent,
    intent: QuranSettingsStore.Intent.OnSelectBook
) {
    val book = intent.book
    if (book is QuranText) {
        val user = component.preferences.userStore.findUser()
        if (user != null) {
            val updatedUser = user.copy(settings = user.settings.copy(bookId = book.id))
            component.preferences.userStore.saveUser(updatedUser)
        }
    } else if (book is QuranMushaf) {
        val coordinates = component.errorHandler.executeSafely {
            component.apiClient.loadPageCoordinates(book.url)
        }
        // If the coordinates fail to load, the saved book stays unchanged, yet the update label
        // and message below are still dispatched.
        if (coordinates != null) {
            // Each page's coordinates map to several entities, stored as one flat list
            val pages = coordinates.map { pageCoordinatesMapper(ObjectId(book.id), it) }.flatten()
            // This book's old rows are removed first, so pages left over from an earlier load
            // can't mix with the new set.
            component.database.coordinatesDao.delete(book.id)
            component.database.coordinatesDao.replaceCoordinates(pages)
            val user = component.preferences.userStore.findUser()
            if (user != null) {
                val updatedUser = user.copy(settings = user.settings.copy(bookId = book.id))
                component.preferences.userStore.saveUser(updatedUser)
            }
        }
    }
    // This runs for every book type, including ones that are neither text nor mushaf.
    dispatchFontAction(QuranSettingsStore.Label.QuranSettingsUpdated)
    val bookName = SettingsQuranBook(intent.book.name)
    dispatchMsg(QuranComponent.Msg.SettingsChanged(bookName, true))
}

internal suspend fun QuranComponent.IntentHandler.selectFont(
    component: QuranComponent,
    intent: QuranSettingsStore.Intent.OnSelectFont
) {
    val user = component.preferences.userStore.findUser() ?: return
    val updatedUser = user.copy(settings = user.settings.copy(font = intent.font))
    component.preferences.userStore.saveUser(updatedUser)
    dispatchFontAction(QuranSettingsStore.Label.QuranSettingsUpdated)
    // Read from the user before the update; only the font changed, so the size is the same.
    val fontSize = user.settings.fontSize
    val font = SettingsQuranFont(intent.font, fontSize)
    dispatchMsg(QuranComponent.Msg.SettingsChanged(font, true))
}

internal suspend fun QuranComponent.IntentHandler.clickAudioDownload(
    component: QuranComponent,
    intent: QuranSettingsStore.Intent.OnClickAudioDownload
) {
    // Failures are handled by the error handler and nothing is dispatched here.
    component.errorHandler.executeSafely {
        val number = intent.download.number
        // A download counts as finished once its progress reaches 100 percent
        val isFinished = intent.download.progress == 100.0f
        component.downloadManager.handleDownload(number, isFinished)
    }
}
