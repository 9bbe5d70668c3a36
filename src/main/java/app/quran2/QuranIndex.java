package app.quran2;

import java.util.List;

/**
 * Counts come alongside untyped lists; nothing here ties a count to its list's size.
 */
public interface QuranIndex {

    int getSurahCount();
    List getSurahs();

    int getJuzCount();
    List getJuzs();

    int getPageCount();
}
