package ads2

import app.broadcast.ImageItem

/** Takes the factory that captures what the reported content currently shows. */
interface NotificationStepScreen {
    fun setFactory(f: () -> ImageItem?)
}
