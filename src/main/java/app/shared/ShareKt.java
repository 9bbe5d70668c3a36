/*
 * Default-argument bridges for MediaService sharing calls; each fills omitted trailing arguments
 * from a bitmask, then forwards the call.
 */
package app.shared;

public abstract class ShareKt {
    /**
     * The first string gets no default; bit 2 nulls string2 and bit 4 sets bl to false, so mask 6
     * sends (text, null, false).
     */
    public static void shareText$default(MediaService mediaService, String string, String string2, boolean bl, int mask, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shareText");
        }
        if ((mask & 2) != 0) {
            string2 = null;
        }
        if ((mask & 4) != 0) {
            bl = false;
        }
        mediaService.shareText(string, string2, bl);
    }

    /**
     * Bits 2 and 4 null the second and third strings and bit 8 clears bl; the first string is
     * always passed as given.
     */
    public static void shareImage$default(MediaService mediaService, String string, String string2, String string3, boolean bl, int mask, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shareImage");
        }
        if ((mask & 2) != 0) {
            string2 = null;
        }
        if ((mask & 4) != 0) {
            string3 = null;
        }
        if ((mask & 8) != 0) {
            bl = false;
        }
        mediaService.shareImage(string, string2, string3, bl);
    }
}
