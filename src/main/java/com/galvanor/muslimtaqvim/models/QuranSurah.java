/*
 * Plain holder for one surah: its index, its name and its list of QuranAyah verses.
 */
package com.galvanor.muslimtaqvim.models;

import java.util.List;

public class QuranSurah {
    public int index;
    public String name;
    public List<QuranAyah> ayahs;
}
