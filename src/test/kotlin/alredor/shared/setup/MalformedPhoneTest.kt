package alredor.shared.setup

import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.platform.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.click
import start.launch
import start.screenTexts
import start.settle
import start.semanticsNodes

/** An empty or malformed phone number (checked with libphonenumber) can't be sent. */
@RunWith(AppRunner::class)
class MalformedPhoneTest {
    @Test
    fun anEmptyOrMalformedNumberIsNotSent() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val activity = launch(null).get()
        assertTrue(await { click(activity, context.getString(R.string.uzbekDescription)) })
        assertTrue(await { click(activity, "Fourth") })
        settle()
        assertTrue(sendDisabled(activity))
        assertTrue(typeInto(activity, "Phone number", "12"))
        settle()
        assertTrue(screenTexts(activity).toString(), sendDisabled(activity))
    }
}

/** Whether the "Send code" button is disabled (an invalid number). */
fun sendDisabled(activity: android.app.Activity): Boolean {
    val text = semanticsNodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Send code" } == true }
    // The button is the text's nearest ancestor that carries the Disabled mark or the click action.
    var node: SemanticsNode? = text
    while (node != null) {
        if (node.config.getOrNull(SemanticsProperties.Disabled) != null) return true
        node = node.parent
    }
    return false
}

/** Types [text] into the text field labelled [label], as the keyboard would. */
fun typeInto(activity: android.app.Activity, label: String, text: String): Boolean {
    fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
    fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
    // The field whose own texts or descendants' texts show the label.
    val field = semanticsNodes(activity)
        .firstOrNull { node -> node.config.getOrNull(SemanticsActions.SetText) != null && nodes(node).any { text(it)?.contains(label) == true } }
    field?.config?.getOrNull(SemanticsActions.SetText)?.action?.let { return it(AnnotatedString(text)) }
    return false
}
