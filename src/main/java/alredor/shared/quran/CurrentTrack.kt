/*
 * Carries a playback snapshot (surah, ayah, a remaining percentage, position and a playing flag)
 * through a Parcel. writeToParcel and createFromParcel must write and read the fields in the same
 * order.
 */
package alredor.shared.quran

import android.os.Parcel
import android.os.Parcelable

data class CurrentTrack(val surah: Int, val ayah: Int, val remainingPercent: Int, val position: Long, val isPlaying: Boolean):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is surah, ayah, remainingPercent, position, isPlaying. createFromParcel
        // reads in this exact order, so reordering either side shifts values into the wrong
        // fields.
        dest.writeInt(surah)
        dest.writeInt(ayah)
        dest.writeInt(remainingPercent)
        dest.writeLong(position)
        // The flag is stored as the int 1 or 0.
        dest.writeInt(if (isPlaying) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CurrentTrack> {
        override fun createFromParcel(parcel: Parcel): CurrentTrack {
            val surah = parcel.readInt()
            val ayah = parcel.readInt()
            // The third int is remainingPercent. It is read into progress and passed by position
            // to the constructor.
            val progress = parcel.readInt()
            val position = parcel.readLong()
            // Any nonzero int decodes as playing, so only 0 means not playing.
            val playing = (parcel.readInt() != 0)
            return CurrentTrack(surah, ayah, progress, position, playing)
        }

        override fun newArray(size: Int): Array<CurrentTrack?> {
            return arrayOfNulls(size)
        }
    }
}
