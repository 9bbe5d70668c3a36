package app.quran.ui

import app.quran2.AyahCoordinateInfo

/**
 * Scales the position and size of an ayah's coordinates by the given factor.
 */
internal object ScaledCoordinateMapper : (AyahCoordinateInfo, Float) -> AyahCoordinate {

    /**
     * Each value is scaled, then truncated toward zero: 10 * 1.5f gives 15, and 7 * 1.5f gives 10.
     */
    override fun invoke(coord: AyahCoordinateInfo, scale: Float) =
        AyahCoordinate(
            page = coord.page,
            sura = coord.surah,
            ayah = coord.ayah,
            posX = (coord.posX * scale).toInt(),
            posY = (coord.posY * scale).toInt(),
            width = (coord.width * scale).toInt(),
            height = (coord.height * scale).toInt()
        )
}
