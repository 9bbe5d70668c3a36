/*
 * Hosts the greeting flow as a Decompose child stack of a list screen and an editor screen. The
 * launch parameter supplies the first stack. After that, the list's photo-selection output pushes
 * an editor and the editor's completion callback pops it. Each child is built with a wrapped
 * context that carries the profile. The child factories and the parameter come in through the
 * delegated context or dependencies, and configurations are serializable so the stack can be saved
 * and restored.
 */
package alredor.shared.app.greeting

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import app.settings.ObjectIdSerializer
import com.badoo.reaktive.base.Consumer

internal class GreetingRootComponentImpl(
    componentContext: AppComponentContext,
    dependencies: GreetingRootComponent.GreetingRootDependencies,
    private val navigateBack: () -> Unit,
) : GreetingRootComponent, AppComponentContext by componentContext,
    GreetingRootComponent.GreetingRootDependencies by dependencies {


    /**
     * Single navigation source for the router below. In this class, the list listener pushes
     * through it and the editor callback pops through it.
     */
    private val lifecycleHost = StackNavigation<Configuration>()


    /**
     * With handleBackButton set, a back press pops the editor. When only the list remains, the
     * press is left for other handlers.
     */
    private val router: Value<ChildStack<*, GreetingRootComponent.GreetingChild>> = childStack(
        source = lifecycleHost,
        serializer = Configuration.serializer(),
        initialStack = { buildConfigurations() },
        key = "GreetingRouter",
        handleBackButton = true,
    ) { config, context ->
        // Child contexts are wrapped into an AppComponentContext before the child is created
        val k0 = this@GreetingRootComponentImpl.wrapContext(context)
        // Children receive the context after both wrapContext and withProfileFrom, never the raw
        // Decompose context.
        createChild(config, this@GreetingRootComponentImpl.withProfileFrom(k0))
    }

    override fun getScope(): Value<ChildStack<*, GreetingRootComponent.GreetingChild>> = router

    private fun createChild(
        config: Configuration,
        componentContext: AppComponentContext,
    ): GreetingRootComponent.GreetingChild {
        return when (config) {
            Configuration.ListConfiguration ->
                GreetingRootComponent.GreetingChild.GreetingListChild(createChildComponent(
                    componentContext))
            is Configuration.Editor -> {
                // coverTextId is null for every editor opened from this class.
                GreetingRootComponent.GreetingChild.GreetingEditorChild(createEditor(
                    componentContext,
                    config.photoId,
                    config.coverTextId))
            }
        }
    }

    /**
     * Used only when no saved stack exists. For example, EditGreeting(p) gives [List, Editor(p,
     * null)], so back from the editor lands on the list, while NoneParam gives just [List].
     */
    private fun buildConfigurations(): List<Configuration> {
        // Copying the property into a local lets the when smart-cast it to EditGreeting and read
        // greetingPhotoId.
        return when (val param = param) {
            GreetingParam.NoneParam -> listOf(Configuration.ListConfiguration)
            is GreetingParam.EditGreeting -> listOf(
                Configuration.ListConfiguration,
                Configuration.Editor(param.greetingPhotoId,
                    null)
            )
        }
    }

    private fun createEditor(
        componentContext: AppComponentContext,
        photoId: ObjectId,
        coverTextId: ObjectId?,
    ): GreetingEditView {
        return createComponent(
            componentContext,
            EditorArgs(photoId, coverTextId)
        ) {
            // Completion of the editor returns to the list beneath it.
            lifecycleHost.pop()
        }
    }

    private fun createChildComponent(componentContext: AppComponentContext): GreetingListComponent {
        // Turns list outputs into navigation; each photo selection pushes a new editor on top.
        val listener = object : Consumer<GreetingListComponent.GreetingListOutput> {
            override fun onNext(t: GreetingListComponent.GreetingListOutput) {
                when (t) {
                    is GreetingListComponent.GreetingListOutput.OnSelectPhoto -> {
                        lifecycleHost.push(
                            Configuration.Editor(t.photoId, null)
                        )
                    }
                }
            }
        }
        // navigateBack goes to the list so it can leave the whole flow, not just pop a screen.
        return createGreetingListComponent(componentContext,
            object : GreetingListComponent.GreetingListDependencies {
                override val component: Consumer<GreetingListComponent.GreetingListOutput>
                    get() = listener
            }, navigateBack)
    }

    /**
     * Adapts the stored ids to GreetingLabels: photoId is exposed as secondText and coverTextId as
     * firstText.
     */
    private class EditorArgs(
        private val photoId: ObjectId,
        private val coverTextId: ObjectId?,
    ) : GreetingEditView.GreetingLabels {
        override val secondText: ObjectId
            get() = photoId

        override val firstText: ObjectId?
            get() = coverTextId
    }

    /**
     * Saved with the stack state, so every field needs a serializer, including the ObjectId
     * fields.
     */
    @Serializable
    private sealed interface Configuration {
        @Serializable
        data class Editor(
            @Serializable(with = ObjectIdSerializer::class)
            val photoId: ObjectId,
            @Serializable(with = ObjectIdSerializer::class)
            val coverTextId: ObjectId?,
        ) : Configuration

        @Serializable
        @SerialName("alredor.shared.app.greeting.GreetingRootComponentImpl.Configuration.List")
        data object ListConfiguration : Configuration {
            override fun toString(): String {
                return "List"
            }
        }
    }
}
