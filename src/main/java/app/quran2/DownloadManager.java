package app.quran2;

import feed.QuranReciterDetailData;
import uk.d_2;

public interface DownloadManager {

    ao.e_2 getState();

    /**
     * StartDownloadDefaults forwards here after resolving the forced default from its bitmask.
     */
    Object startDownload(int id, boolean forced, d_2 $completion);

    Object loadProgress(d_2 $completion);

    QuranReciterDetailData getReader();

    void setReader(QuranReciterDetailData reader);

    void reset();
}
