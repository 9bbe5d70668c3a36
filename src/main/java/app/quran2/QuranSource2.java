/*
 * Adds no members; it is a MediaPlayer over the same T and S types.
 */
package app.quran2;

import app.shared.MediaPlayer;

public interface QuranSource2<T, S> extends MediaPlayer<T, S> {
}
