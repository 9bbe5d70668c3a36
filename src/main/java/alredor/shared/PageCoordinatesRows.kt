package alredor.shared

import alredor.api.main.quran.PageCoordinates
import alredor.core.ObjectId
import app.db.AyahCoordinate

/**
 * Turns one page of server coordinates into rows of the book. Each id reads "surah:ayah:line";
 * part counts the rows of the same ayah on the page, from 0, in the order the server lists them.
 */
fun pageCoordinatesToRows(bookId: ObjectId, page: PageCoordinates): List<AyahCoordinate> {
    val parts = HashMap<Pair<Int, Int>, Int>()
    return page.coordinates.map { coordinate ->
        val (surah, ayah, line) = coordinate.surahAyahLine.split(":").map { it.toInt() }
        val part = parts.getOrDefault(surah to ayah, 0)
        parts[surah to ayah] = part + 1
        AyahCoordinate(
            bookId = bookId,
            page = page.page,
            surah = surah,
            ayah = ayah,
            line = line,
            part = part,
            posX = coordinate.posX,
            posY = coordinate.posY,
            width = coordinate.width,
            height = coordinate.height,
        )
    }
}
