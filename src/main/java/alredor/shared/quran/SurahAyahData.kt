/*
 * Parcelable pair of a surah number and an ayah number.
 */
package alredor.shared.quran

import android.os.Parcel
import android.os.Parcelable

class SurahAyahData(val surah: Int, val ayah: Int):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Surah is written before ayah. createFromParcel reads in the same order, so both methods must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(surah)
        dest.writeInt(ayah)
    }

    companion object CREATOR : Parcelable.Creator<SurahAyahData> {
        override fun createFromParcel(parcel: Parcel): SurahAyahData {
            val surah = parcel.readInt()
            val ayah = parcel.readInt()
            return SurahAyahData(surah, ayah)
        }

        override fun newArray(size: Int): Array<SurahAyahData?> {
            return arrayOfNulls(size)
        }
    }
}
