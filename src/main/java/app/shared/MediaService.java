package app.shared;

import app.settings.Prayer;
import kotlin.coroutines.Continuation;
import feed.WidgetType;
import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

/**
 * Methods that take a Continuation are suspending. Their Object return carries either the result
 * or the coroutine suspension marker.
 */
public interface MediaService {
    void start();

    List getItems();

    void setArtist(String var1);

    Object readPosition(Continuation var1);

    void setTitle(String var1);

    void pauseAll();

    Object loadWithCallback(Continuation var1);

    boolean isConnected();

    void resetPlayer();

    boolean isPlaying();

    boolean isReady();

    boolean isActive();

    boolean isAvailable();

    boolean isVisible();

    boolean isLoaded();

    Object fetchNext(Continuation var1);

    boolean hasTrack(String var1);

    Object addItem(PlaceInfo var1, Continuation var2);

    Object fetchPrevious(Continuation var1);

    Object seekRange(double var1, double var3, Continuation var5);

    StateFlow getFlowState();

    void updateMetadata(String var1, String var2);

    void setOrientation(Orientation var1);

    void selectTrack(String var1);

    Object getQueue(Continuation var1);

    void reload();

    /**
     * shareText$default fills the second string with null and the flag with false when their mask
     * bits are set.
     */
    void shareText(String var1, String var2, boolean var3);

    Object uploadStream(String var1, io.ktor.utils.io.ByteReadChannel var2, Continuation var3);

    Object getRangeInfo(int var1, int var2, Continuation var3);

    /**
     * shareImage$default may pass null for the second and third strings and false for the flag.
     */
    void shareImage(String var1, String var2, String var3, boolean var4);

    Object fetchLyrics(String var1, Continuation var2);

    Object fetchDetails(String var1, Continuation var2);

    Orientation getScreenMode();

    boolean isCached(String var1);

    Object sendRequest(Prayer var1, String var2, Continuation var3);

    Object getCurrentState(Continuation var1);

    void pause();

    boolean isSupported(WidgetType var1);

    Object fetchArtwork(String var1, Continuation var2);

    void resume();

    boolean isMuted();
}
