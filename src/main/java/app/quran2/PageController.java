package app.quran2;

import feed.QuranBookDetailData;

import java.util.List;

/**
 * Exposes both an int page setter and a setter for the current page data object.
 */
public interface PageController {

    ao.e_2 getState();

    void setPage(int newPage);

    List getPages();

    QuranBookDetailData getCurrentPage();

    void setCurrentPage(QuranBookDetailData page);

    void reset();
}
