package app.platform

/**
 * Created once per activity and handed to the composition through FeedbackControllerLocal.
 */
class FeedbackController
