package app.event

import alredor.core.ObjectId

/**
 * The screens the dashboard opens through the app root.
 */
interface AppNavigator {
    fun openPost(id: ObjectId, isQuestion: Boolean)
}
