package app.quran2

import alredor.core.ObjectId

/**
 * Where one part of an ayah sits on a book page, in the page image's pixels.
 */
data class AyahCoordinateInfo(
    val bookId: ObjectId,
    val page: Int,
    val surah: Int,
    val ayah: Int,
    val part: Int,
    val line: Int,
    val posX: Int,
    val posY: Int,
    val width: Int,
    val height: Int,
)
