package app.shared;

import flow.StateFlowSource;

/**
 * Playback controls, plus state flows for position and playback state.
 */
public interface MediaPlayer {
    void setPlaylist(LoadingState var1);

    void play();

    void moveItem(LoadingState var1, LoadingState var2);

    void skipToNext();

    void seekTo(int var1);

    StateFlowSource getPositionFlow();

    StateFlowSource getPlaybackStateFlow();

    void setRepeatMode(SelectionPoint selectionPoint);

    void skipToPrevious();

    void stop();

    void release();

    void pause();
}
