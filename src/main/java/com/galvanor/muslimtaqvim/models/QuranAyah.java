/*
 * Plain holder for one verse: its index, its text and a separate bismillah string.
 */
package com.galvanor.muslimtaqvim.models;

public class QuranAyah {
    public int index;
    public String text;
    public String bismillah;
}
