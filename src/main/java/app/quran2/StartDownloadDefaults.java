/*
 * Applies default arguments for DownloadManager.startDownload: a non-null scopeSaveState is
 * rejected with UnsupportedOperationException before any call.
 */
package app.quran2;

import uk.d_2;

public abstract class StartDownloadDefaults {

    public static Object startDownload(
        DownloadManager self,
        int id,
        boolean forced,
        d_2 $completion,
        int defaultValues,
        Object scopeSaveState
    ) {

        if (scopeSaveState != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startDownload");

        // Bit 2 of defaultValues selects the default: a mask of 2 or 3 gives false, while 0 or 1
        // passes forced through.
        boolean actualForced = (defaultValues & 2) != 0 ? false : forced;

        return self.startDownload(id, actualForced, $completion);
    }
}
