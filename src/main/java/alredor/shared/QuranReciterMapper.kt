/*
 * Builds a reciter's detail data from its API DTO by passing scalar fields across, hex-encoding
 * the photos and turning each surah range into a row tied to the reciter.
 */
package alredor.shared

import app.db.ReciterSurah
import feed.QuranReciterDetailData
import alredor.api.main.quran.QuranReciterDto

object QuranReciterMapper : kotlin.jvm.functions.Function1<QuranReciterDto, QuranReciterDetailData> {

    override fun invoke(p1: QuranReciterDto): QuranReciterDetailData {
        // Photos are converted with toHexString, so the detail data holds one string per DTO
        // photo, in the same order.
        return QuranReciterDetailData(
            _id = p1._id,
            name = p1.name,
            path = p1.path,
            sortOrder = p1.sortOrder,
            basmala = p1.basmala,
            createdAt = p1.createdAt,
            modifiedAt = p1.modifiedAt,
            photos = p1.photos.map { it.toHexString() },
            surahs = p1.surahs.map {
                // Each surah row reuses p1._id, the reciter's id, as reciterId, which links it to
                // its reciter.
                ReciterSurah(
                    reciterId = p1._id,
                    starting = it.starting,
                    ending = it.ending,
                )
            },
        )
    }
}
