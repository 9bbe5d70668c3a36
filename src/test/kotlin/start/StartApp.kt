package start

import alredor.MainActivity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The start command (see README): Robolectric creates the app from its manifest (MTApp, the startup
 * initializers, the receivers); this starts MainActivity, with the deep link of `-Dlink=URI` if given,
 * and plays the host's part only (AppRunner starts the stand-in server and the initializers): it can
 * deliver `-Dbroadcast=ACTION` to the app's receivers, click the on-screen texts of `-Dclick=A;B` in turn, let `-Dadvance=MINUTES` pass so scheduled alarms and work
 * run, update the widgets (`-Dwidgets=true`), deliver a push message (`-Dpush=type=feed_update,key=value`) to the
 * app's messaging service, or start another of the manifest's activities by explicit intent instead
 * (`-Dactivity=CLASS`); it starts the manifest's activities that the shown one starts, and each click waits for its
 * text; an update the Play Store's screen offers after a tap is accepted (`-DstoreVersionCode=N` names the store's
 * version of the app). It prints the screen's texts, the posted
 * notifications and the widget views, and writes target/start.png.
 *
 *     mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dlink=https://deeplinks.example/qibla
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        var controller = System.getProperty("activity")?.takeIf { it.isNotBlank() }?.let { startActivity(context, it) }
            ?: launch(System.getProperty("link")?.takeIf { it.isNotBlank() })
        controller = followStarted(context, controller)
        System.getProperty("broadcast")?.takeIf { it.isNotBlank() }?.let {
            context.sendBroadcast(Intent(it).setPackage(context.packageName))
            settle()
        }
        System.getProperty("click")?.split(';')?.filter { it.isNotBlank() }?.forEach {
            await { it in screenTexts(controller.get()) }
            check(click(controller.get(), it)) { "no clickable text \"$it\" on screen" }
            settle()
            // The user's part on the Play Store's update screen, if the tap opened it: accept the update.
            if (playhost.PlayStoreUpdate.accept()) settle()
            controller = followStarted(context, controller)
        }
        System.getProperty("advance")?.toLongOrNull()?.let { advance(context, Duration.ofMinutes(it)) }
        if (System.getProperty("widgets") == "true") updateWidgets(context)
        System.getProperty("push")?.takeIf { it.isNotBlank() }?.let { push(context, it) }

        println("== screen")
        screenTexts(controller.get()).forEach { println(it) }
        println("== notifications")
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        writePng(controller.get().window.decorView, File("target/start.png"))
        println("== wrote target/start.png")
    }
}

/** Starts MainActivity as the launcher would, or with a VIEW intent for [link], and lets it settle. */
fun launch(link: String?): ActivityController<MainActivity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val intent = if (link == null) {
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    } else {
        Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }.setClassName(context, MainActivity::class.java.name)
    ShadowChoreographer.setPaused(true)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // The first screen (the splash) waits on background work: on a busy machine it takes longer.
    val first = screenTexts(controller.get())
    settle()
    repeat(40) { if (screenTexts(controller.get()) == first) settle(5) }
    return controller
}

/** Starts the manifest's activity [name] by an explicit intent, as Android would, and lets it settle. */
@Suppress("UNCHECKED_CAST")
private fun startActivity(context: Context, name: String): ActivityController<out android.app.Activity> =
    Robolectric.buildActivity(Class.forName(name) as Class<android.app.Activity>, Intent().setClassName(context, name))
        .setup().also { settle() }

/**
 * Starts each activity of the app's manifest that the shown one starts by explicit intent, as Android would, and
 * returns the last one started (the one on top), or [shown] if it started none.
 */
@Suppress("UNCHECKED_CAST")
private fun followStarted(context: Context, shown: ActivityController<out android.app.Activity>): ActivityController<out android.app.Activity> {
    var top = shown
    while (true) {
        val intent = shadowOf(top.get()).nextStartedActivity ?: return top
        val component = intent.component?.takeIf { it.packageName == context.packageName } ?: continue
        if (runCatching { context.packageManager.getActivityInfo(component, 0) }.isFailure) continue
        top = Robolectric.buildActivity(Class.forName(component.className) as Class<android.app.Activity>, intent).setup().also { settle() }
    }
}

/** Delivers a data message ("k=v,k2=v2") to the service that handles MESSAGING_EVENT, as the push client would. */
fun push(context: Context, data: String) {
    val info = context.packageManager.queryIntentServices(
        Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0
    ).first().serviceInfo
    @Suppress("UNCHECKED_CAST")
    val service = Robolectric.buildService(Class.forName(info.name) as Class<com.google.firebase.messaging.FirebaseMessagingService>)
        .create().get()
    val bundle = android.os.Bundle()
    data.split(',').map { it.split('=', limit = 2) }.forEach { bundle.putString(it[0], it.getOrElse(1) { "" }) }
    service.onMessageReceived(com.google.firebase.messaging.RemoteMessage(bundle))
    settle()
}

/**
 * Runs the main looper a frame (16 ms of its clock) at a time and gives background threads (network,
 * database) time to answer. The choreographer is paused, so a frame runs when the clock reaches it and
 * an endless animation cannot keep the looper from falling idle.
 */
fun settle(rounds: Int = 20) {
    ShadowChoreographer.setPaused(true)
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        layoutComposeViews()
        Thread.sleep(100)
    }
    shadowOf(Looper.getMainLooper()).idle()
    layoutComposeViews()
}

/** Robolectric runs no frame traversals of its own: measures and lays out each window's Compose views, as a frame would. */
private fun layoutComposeViews() {
    windowViews().flatMap(::composeRoots).forEach { it.javaClass.getMethod("measureAndLayout", Boolean::class.java).invoke(it, true) }
}

@Suppress("UNCHECKED_CAST")
private fun windowViews(): List<View> = Class.forName("android.view.WindowManagerGlobal")
    .run { getMethod("getWindowViews").invoke(getMethod("getInstance").invoke(null)) } as List<View>

/** Settles until [condition] holds or a minute has passed: a busy machine answers later. Returns whether it holds. */
fun await(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        if (System.currentTimeMillis() > end) return false
        settle(5)
    }
    return true
}

/**
 * Runs [block] on a background thread while the main looper goes on, and returns its result: the app's own
 * coroutines on the main thread may hold the preferences store, so a test blocking the main thread on it could wait forever.
 */
fun <T> offMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    await { result.isCompleted }
    return runBlocking { result.await() }
}

/** The activity's texts once [condition] holds for them, or after a minute, for the assertion to show. */
fun awaitTexts(activity: android.app.Activity, condition: (List<String>) -> Boolean): List<String> {
    await { condition(screenTexts(activity)) }
    return screenTexts(activity)
}

/** The Compose roots of [view]'s window, not those nested in their Android views. */
private fun windowRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { windowRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/** Each window root, then the Compose roots nested in its Android views (as a Quran ayah row's) that show, top to bottom. */
private fun composeRoots(view: View): List<ViewRootForTest> = windowRoots(view).flatMap { root ->
    val group = root.view as ViewGroup
    listOf(root) + (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) }
        .filter { it.view.getGlobalVisibleRect(android.graphics.Rect()) }
        .sortedBy { IntArray(2).also(it.view::getLocationInWindow)[1] }
}

private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

/**
 * The Compose semantics nodes of the activity's window and of its dialogs' windows, in tree order, each window's
 * followed by those of the Compose views nested in it.
 */
fun semanticsNodes(activity: android.app.Activity): List<SemanticsNode> = semanticsNodes(activity, ::composeRoots)

private fun semanticsNodes(activity: android.app.Activity, roots: (View) -> List<ViewRootForTest>): List<SemanticsNode> {
    val decor = activity.window.decorView
    val dialogs = windowViews().filter { it !== decor && it.context.owner() === activity }
    return (listOf(decor) + dialogs).flatMap(roots).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
}

/** The icon buttons of the screen's top bar (the first 64 dp of its windows), in tree order. */
fun topBarButtons(activity: android.app.Activity): List<SemanticsNode> =
    semanticsNodes(activity, ::windowRoots).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.boundsInRoot.bottom <= 64f }

/** Scrolls the screen's first scrollable list down by [pixels], as a finger's drag would; nothing while none is shown yet. */
fun scrollDown(activity: android.app.Activity, pixels: Float) {
    semanticsNodes(activity).firstOrNull { SemanticsActions.ScrollBy in it.config }?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, pixels)
}

private fun Context.owner(): Context = if (this is ContextWrapper && this !is android.app.Activity) baseContext.owner() else this

private fun label(node: SemanticsNode): String? =
    (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text)?.takeIf { it.isNotBlank() }

/** The texts on screen, top to bottom, from the Compose semantics and plain TextViews. */
fun screenTexts(activity: android.app.Activity): List<String> {
    val decor = activity.window.decorView
    val compose = semanticsNodes(activity).mapNotNull(::label)
    return compose + viewTexts(decor)
}

private fun viewTexts(view: View): List<String> = when {
    view is ViewRootForTest -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
    view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the first node showing [text] (or its nearest clickable ancestor), as a tap would. */
fun click(activity: android.app.Activity, text: String): Boolean {
    var node: SemanticsNode? = semanticsNodes(activity).firstOrNull { label(it) == text }
    while (node != null) {
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
        node = node.parent
    }
    return false
}

/** Clicks the first icon button inside the first node showing [text] (a row's delete button, say), as a tap would. */
fun clickButtonIn(activity: android.app.Activity, text: String): Boolean {
    val row = semanticsNodes(activity).firstOrNull { label(it) == text } ?: return false
    val button = nodes(row).drop(1).firstOrNull { it.config.getOrNull(SemanticsProperties.Role) == Role.Button } ?: return false
    return button.config[SemanticsActions.OnClick].action!!()
}

/** Lets [duration] pass on the clock: each alarm that falls due fires, and the looper runs. */
private fun advance(context: Context, duration: Duration) {
    val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    val end = SystemClock.elapsedRealtime() + duration.toMillis()
    while (true) {
        val next = alarms.peekNextScheduledAlarm() ?: break
        val due = if (next.type == AlarmManager.RTC || next.type == AlarmManager.RTC_WAKEUP) {
            next.triggerAtMs - System.currentTimeMillis() + SystemClock.elapsedRealtime()
        } else {
            next.triggerAtMs
        }
        if (due > end) break
        val wait = due - SystemClock.elapsedRealtime()
        if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait))
        alarms.fireAlarm(next)
        settle()
    }
    val rest = end - SystemClock.elapsedRealtime()
    if (rest > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rest))
    settle()
}

/** Adds one instance of each widget the manifest declares (the provider's onUpdate runs) and prints it. */
private fun updateWidgets(context: Context) {
    val shadow = shadowOf(AppWidgetManager.getInstance(context))
    val receivers = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_RECEIVERS or PackageManager.GET_META_DATA).receivers
        .orEmpty()
    for (info in receivers) {
        val xml = info.metaData?.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)?.takeIf { it != 0 } ?: continue
        val parser = context.resources.getXml(xml)
        while (parser.next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
        val layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
        @Suppress("UNCHECKED_CAST")
        val provider = runCatching { Class.forName(info.name) as Class<out android.appwidget.AppWidgetProvider> }
            .getOrElse { println("== widget ${info.name}: not in the build"); continue }
        val id = shadow.createWidget(provider, layout)
        settle()
        println("== widget ${provider.simpleName}")
        shadow.getViewFor(id)?.let { viewTexts(it).forEach { text -> println(text) } }
    }
}

/** Draws [view] into a bitmap and writes it as PNG. */
fun writePng(view: View, file: File) {
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
