package alredor.shared

import app.db.ReciterSurah
import feed.QuranReciterDetailData
import alredor.api.main.quran.QuranReciterDto

object QuranReciterMapper : kotlin.jvm.functions.Function1<QuranReciterDto, QuranReciterDetailData> {

    /**
     * An empty surah list in the DTO gives an empty surahs list.
     */
    override fun invoke(p1: QuranReciterDto): QuranReciterDetailData {
        return QuranReciterDetailData(
            rowId = p1.c(),
            name = p1.f(),
            nameArabic = p1.g(),
            nameTransliteration = p1.i(),
            createdAt = p1.e(),
            verified = p1.h(),
            surahs = p1.j().map {
                // Each surah row reuses p1.c(), the reciter's rowId, as quranReciterId, which
                // links it to its reciter.
                ReciterSurah(
                    quranReciterId = p1.c(),
                    surahNumber = it.b(),
                    file = it.a(),
                )
            },
            cardImage = p1.a(),
            coverImage = p1.b()
        )
    }
}
