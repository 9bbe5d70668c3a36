/*
 * Hosts the community section as a Decompose child stack that starts with the feed and pushes a
 * post view when the feed emits OnOpenPost. Configurations are serializable, so the stack can be
 * saved and restored. Each child gets an app context wrapped from its own Decompose context. Back
 * from either child goes through popOrElse with the navigateBack passed to this root.
 */
package alredor.shared.app.community

import app.post.PostView2
import app.post.createPostView
import app.settings.ObjectIdSerializer
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import kotlinx.serialization.Serializable
import alredor.core.ObjectId
import app.broadcast.ComponentContext as AppComponentContext
import app.broadcast.popOrElse
import app.broadcast.withProfileFrom
import app.broadcast.wrapContext
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.subject.publish.PublishSubject

internal class CommunityRootComponentImpl(
    componentContext: AppComponentContext,
    private val navigateBack: () -> Unit
) : CommunityComponent2, AppComponentContext by componentContext {

    private val navigation = StackNavigation<Configuration>()
    /**
     * The key names this stack's saved state, so renaming it loses a previously saved stack;
     * handleBackButton lets the system back action pop children.
     */
    override val router: Value<ChildStack<*, CommunityComponent2.Child>> = childStack(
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

    /**
     * The when is exhaustive over the sealed Configuration, so a new configuration will not
     * compile until it gets a branch here.
     */
    private fun factory(
        configuration: Configuration,
        componentContext: AppComponentContext
    ): CommunityComponent2.Child {
        return when (configuration) {
            is Configuration.Feed ->
                CommunityComponent2.Child.FeedChild(createFeedChild(componentContext = componentContext))

            is Configuration.ViewPost -> CommunityComponent2.Child.ViewPostChild(
                createViewPostChild(
                    componentContext = componentContext,
                    postId = configuration.podtId
                )
            )
        }
    }

    /**
     * The feed receives a dependencies object whose handler turns OnOpenPost into a push of
     * ViewPost with that post's postId, stacking the post view above the feed.
     */
    private fun createFeedChild(componentContext: AppComponentContext): CommunityComponent {
        return createCommunityComponent(
            componentContext = componentContext,
            dependencies = object : CommunityComponent.CommunityDependencies {
                // Created once per feed child, so getOutputHandler returns the same object on
                // every call.
                private val outputHandler = object : Consumer<CommunityComponent.CommunityOutput> {
                    override fun onNext(value: CommunityComponent.CommunityOutput) {
                        when (value) {
                            // Opens the selected post on top of the feed
                            is CommunityComponent.CommunityOutput.OnOpenPost ->
                                navigation.push(
                                    Configuration.ViewPost(value.post.postId)
                                )
                        }
                    }
                }

                override fun getOutputHandler(): Consumer<CommunityComponent.CommunityOutput> {
                    return outputHandler
                }
            },
            navigateBack = {
                navigation.popOrElse(navigateBack)
            }
        )
    }

    /**
     * Only the postId from the configuration is available here, which is all that survives a save
     * and restore of the stack.
     */
    private fun createViewPostChild(componentContext: AppComponentContext, postId: ObjectId)
    : PostView2 {
        return createPostView(
            componentContext = componentContext,
            content = object : PostView2.Content {
                // Created once per child, so image is the same object on every read.
                override val image = PublishSubject<PostView2.Intent>()

                // The title is the id string of the post, not any text from the post itself.
                override val title: String = postId.id
            },
            navigateBack = {
                navigation.popOrElse(navigateBack)
            }
        )
    }

    @Serializable
    private sealed interface Configuration {
        @Serializable
        data object Feed : Configuration

        /**
         * ViewPost keeps only the id; ObjectIdSerializer is named explicitly so ObjectId can be
         * written into the saved stack.
         */
        @Serializable
        data class ViewPost(@Serializable(with = ObjectIdSerializer::class) val podtId: ObjectId) :
            Configuration
    }
}
