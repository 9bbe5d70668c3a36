/*
 * Builds a Quran book's detail data from its API DTO. The book's own fields are passed across, and
 * each nested list (page sizes, juzes, chapters and page ranges) is mapped into database row
 * objects stamped with the book's id. Each list keeps its order and length, so an empty list in
 * the DTO gives an empty list of rows.
 */
package alredor.shared

import app.db.QuranChapter
import app.db.QuranJuz
import app.db.QuranPage
import app.db.QuranSize
import feed.QuranBookDetailData
import alredor.api.main.quran.QuranBookDto

object QuranBookMapper : kotlin.jvm.functions.Function1<QuranBookDto, QuranBookDetailData> {

    override fun invoke(p1: QuranBookDto): QuranBookDetailData {
        // Page sizes flatten the nested dimension into separate width and height columns.
        return QuranBookDetailData(
            _id = p1._id,
            name = p1.name,
            description = p1.description,
            rtl = p1.rtl,
            path = p1.path,
            pageCount = p1.pageCount,
            pageOffset = p1.pageOffset,
            coverOffset = p1.coverOffset,
            fileNameLength = p1.fileNameLength,
            fileExt = p1.fileExt,
            pageSizes = p1.pageSizes.map {
                // Each child row carries p1._id, the book's id, which ties it to its book.
                QuranSize(
                    bookId = p1._id,
                    path = it.path,
                    name = it.name,
                    width = it.dimension.width,
                    height = it.dimension.height,
                    size = it.size,
                )
            },
            juzes = p1.juzes.map {
                // Each juz row records a juz number and a page for this book.
                QuranJuz(
                    bookId = p1._id,
                    juz = it.juz,
                    page = it.page,
                )
            },
            chapters = p1.chapters.map {
                // Chapter rows pair a surah number with a page in the same way that juz rows do.
                QuranChapter(
                    bookId = p1._id,
                    surah = it.surah,
                    page = it.page,
                )
            },
            pages = p1.pages.map {
                // The page start comes from it.starting and the end from it.ending, each as a
                // surah and an ayah.
                QuranPage(
                    bookId = p1._id,
                    page = it.page,
                    startingSurah = it.starting.surah,
                    startngAyah = it.starting.ayah,
                    endingSurah = it.ending.surah,
                    endingAyah = it.ending.ayah,
                )
            },
            createdAt = p1.createdAt,
            modifiedAt = p1.modifiedAt,
        )
    }
}
