package app.dashboard

import alredor.shared.app.prayertimes.signedInWithPlace
import alredor.shared.app.prayertimes.tashkent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import playhost.PlayStoreUpdate
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.screenTexts

/**
 * With a newer version at the Play Store the dashboard offers the update: tapping it opens the Play screen, where the
 * user accepts; the download's progress shows, and the install item completes the update at the Play Store.
 */
@RunWith(AppRunner::class)
class UpdateTest {
    @Test
    fun aNewerVersionIsDownloadedAndCompleted() {
        System.setProperty("storeVersionCode", "2")
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch(null).get()
        val texts = awaitTexts(activity) { "A new version of the app is available" in it }
        assertTrue(texts.toString(), "A new version of the app is available" in texts)

        assertTrue(click(activity, "Update"))
        assertTrue(await { PlayStoreUpdate.accept() })
        assertTrue(screenTexts(activity).toString(), await { "Downloading the update: 50%" in screenTexts(activity) })
        assertTrue(screenTexts(activity).toString(), await { "The update is downloaded" in screenTexts(activity) })

        assertTrue(click(activity, "Restart"))
        assertTrue(await { PlayStoreUpdate.completed() })
    }
}
