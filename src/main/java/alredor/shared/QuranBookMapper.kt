package alredor.shared

import app.db.QuranChapter
import app.db.QuranJuz
import app.db.QuranPage
import app.db.QuranSize
import feed.QuranBookDetailData
import alredor.api.main.quran.QuranBookDto

object QuranBookMapper : kotlin.jvm.functions.Function1<QuranBookDto, QuranBookDetailData> {

    /**
     * Flattens one book DTO into detail data plus child rows for sizes, juzs, chapters and pages.
     * An empty DTO list gives an empty child list.
     */
    override fun invoke(p1: QuranBookDto): QuranBookDetailData {
        return QuranBookDetailData(
            rowId = p1.c(),
            name = p1.l(),
            nameArabic = p1.g(),
            nameTransliteration = p1.r(),
            revelationOrder = p1.q(),
            revelationPlace = p1.m(),
            folder = p1.n(),
            juzStartPage = p1.f(),
            verified = p1.j(),
            galleryCount = p1.i(),
            sizes = p1.o().map {
                // Each child row carries p1.c(), the same value used as the book's rowId, which
                // ties it to its book.
                QuranSize(
                    quranBookId = p1.c(),
                    fileSize = it.c(),
                    fileCount = it.b(),
                    minimumFileSize = it.a().b(),
                    minimumFileCount = it.a().a(),
                    isActive = it.d(),
                )
            },
            juzs = p1.k().map {
                QuranJuz(
                    quranBookId = p1.c(),
                    juz = it.a(),
                    rowCount = it.b(),
                )
            },
            chapters = p1.e().map {
                QuranChapter(
                    quranBookId = p1.c(),
                    chapter = it.b(),
                    rowCount = it.a(),
                )
            },
            pages = p1.p().map {
                // The page start comes from it.c() and the end from it.a(). In both, b() feeds the
                // juz and a() the verse.
                QuranPage(
                    quranBookId = p1.c(),
                    page = it.b(),
                    juzStart = it.c().b(),
                    verseStart = it.c().a(),
                    juzEnd = it.a().b(),
                    verseEnd = it.a().a(),
                )
            },
            cardImage = p1.a(),
            coverImage = p1.b()
        )
    }
}
