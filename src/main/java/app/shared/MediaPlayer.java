package app.shared;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Playback controls for items of type T taken from a source S, plus state flows for the current
 * item and the playback state.
 */
public interface MediaPlayer<T, S> {
    void initSource(S source);

    void register();

    void playRange(T start, T end);

    void next();

    void playAyah(T item);

    StateFlow<T> getCurrentAyahFlow();

    StateFlow<PlaybackState> getPlaybackStateFlow();

    void setRepeatMode(int repeatCount);

    void setPlaybackSpeed(float speed);

    void previous();

    void stop();

    void unregister();

    void pause();
}
