package alredor.shared.app.community

import app.post.PostView2
import app.post.createPostView
import app.settings.ObjectIdSerializer
import ca.d_2
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import g9.b
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.broadcast.ComponentContext as AppComponentContext
import alredor.shared.runWhenNotEmpty
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import z9.h_2

/**
 * Both children get the same back callback, which routes the navigateBack given here through
 * runWhenNotEmpty.
 */
internal class CommunityRootComponentImpl(
    componentContext: AppComponentContext,
    private val navigateBack: () -> Unit
) : CommunityRootComponent, AppComponentContext by componentContext {

    private val navigation = StackNavigation<Configuration>()
    /**
     * The key must be unique among child stacks of this context. The stack is saved with
     * Configuration.serializer() and restored from it, so initialStack applies only when nothing
     * was saved. handleBackButton lets a back press pop a ViewPost before the feed.
     */
    override val router: Value<ChildStack<*, CommunityRootComponent.Child>> = childStack(
        source = navigation,
        serializer = Configuration.serializer(),
        initialStack = { listOf(Configuration.Feed) },
        key = "CommunityRootRouter",
        handleBackButton = true,
        childFactory = { configuration: Configuration, subComponentContext: ComponentContext ->
            // Each child gets an app-level context built from this component and its own Decompose context
            val childContext = wrapContext(subComponentContext)
            factory(
                configuration,
                withProfileFrom(childContext)
            )
        }
    )

    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext
    ): CommunityRootComponent.Child {
        // The when is exhaustive over the sealed Configuration, so a new configuration will not
        // compile until it is handled here.
        return when (configuration) {
            is Configuration.Feed ->
                CommunityRootComponent.Child.FeedChild(createFeedChild(componentContext = componentContext))

            is Configuration.ViewPost -> CommunityRootComponent.Child.ViewPostChild(
                createViewPostChild(
                    componentContext = componentContext,
                    postId = configuration.podtId
                )
            )
        }
    }

    private fun createFeedChild(componentContext: AppComponentContext): CommunityComponent {
        return createCommunityComponent(
            componentContext = componentContext,
            dependencies = object : CommunityComponent.CommunityDependencies {
                // Built once, so getOutputHandler returns the same handler on every call.
                private val outputHandler = object : h_2<CommunityComponent.CommunityOutput> {
                    override fun c(value: CommunityComponent.CommunityOutput) {
                        when (value) {
                            // Opens the selected post on top of the feed
                            is CommunityComponent.CommunityOutput.OnOpenPost ->
                                navigation.b(
                                    Configuration.ViewPost(value.post.postId)
                                )
                        }
                    }
                }

                override fun getOutputHandler(): h_2<CommunityComponent.CommunityOutput> {
                    return outputHandler
                }
            },
            navigateBack = {
                navigation.runWhenNotEmpty(navigateBack)
            }
        )
    }

    private fun createViewPostChild(componentContext: AppComponentContext, postId: ObjectId)
    : PostView2 {
        return createPostView(
            componentContext = componentContext,
            content = object : PostView2.Content {
                // Created once per child, so getImage returns the same object on every call.
                private val stateKeeper: d_2 = fa.b_2.a()
                override fun getImage(): d_2 {
                    return stateKeeper
                }

                override fun getTitle(): ObjectId {
                    return postId
                }
            },
            navigateBack = {
                navigation.runWhenNotEmpty(navigateBack)
            }
        )
    }

    /**
     * Saved with the stack state, so property names such as podtId are part of the saved form and
     * renaming them can stop an older stack from restoring.
     */
    @Serializable
    private sealed interface Configuration {
        @Serializable
        data object Feed : Configuration

        /**
         * ObjectId is written and read through ObjectIdSerializer when the stack is saved and
         * restored.
         */
        @Serializable
        data class ViewPost(@Serializable(with = ObjectIdSerializer::class) val podtId: ObjectId) :
            Configuration
    }
}
