/*
 * Immutable pair of playback position and duration, with value equality, a copy helper whose
 * bitmask picks which fields to keep, and a float range for a seek control.
 */
package app.content;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class SeekInfo {
    private final long position;
    private final long duration;

    public SeekInfo(long j, long j2) {
        this.position = j;
        this.duration = j2;
    }

    public final SeekInfo create(long j, long j2) {
        return new SeekInfo(j, j2);
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Returns the position itself as a float, not a ratio; a zero duration yields 0 whatever the
     * position is.
     */
    public final float getProgress() {
        return this.duration != 0L ? this.position : 0.0f;
    }

    /**
     * A zero duration is widened to 1, so duration 0 gives the range 0.0..1.0 instead of one with
     * zero width.
     */
    public final ClosedFloatingPointRange<Float> toRange() {
        float duration = this.duration;
        if (duration == 0 ) {
            duration = 1.0f;
        }
        return RangesKt.rangeTo(0.0f, duration);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SeekInfo)) {
            return false;
        }
        SeekInfo seekInfo = (SeekInfo)object;
        if (this.position != seekInfo.position) {
            return false;
        }
        return this.duration == seekInfo.duration;
    }

    public int hashCode() {
        return Long.hashCode(this.position) * 31 + Long.hashCode(this.duration);
    }

    public String toString() {
        return "SeekInfo(currentPosition=" + this.position + ", totalDuration=" + this.duration + ')';
    }

    /**
     * Mask bit 1 keeps the current position and bit 2 the current duration; mask 2 with j=500
     * gives SeekInfo(500, current duration).
     */
    public static SeekInfo create$default(SeekInfo seekInfo, long j, long j2, int mask, Object object) {
        if ((mask & 1) != 0) {
            j = seekInfo.position;
        }
        if ((mask & 2) != 0) {
            j2 = seekInfo.duration;
        }
        return seekInfo.create(j, j2);
    }
}
