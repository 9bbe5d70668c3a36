/*
 * Declares one suspending operation that acts on an ImageItem.
 */
package app.broadcast

interface Interactor {
    suspend fun execute(image: ImageItem)
}
