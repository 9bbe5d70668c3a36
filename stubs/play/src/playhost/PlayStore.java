/*
 * Stand-in for the Play Store on the phone (the host's part): installs the Play Store and Play services
 * packages (PlayPackages) and the Play Store's services the app's Play clients bind, billing
 * (PlayStoreBilling) and in-app updates (PlayStoreUpdate), answered in-process from the data file
 * stubs/play/data/play-store.json. start.AppRunner installs it before the app's first activity starts.
 */
package playhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public final class PlayStore {
    /** Installs the Play Store with its services into the running app's device. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        PlayPackages.install(app);
        PlayStoreBilling.install(app);
        PlayStoreUpdate.install(app);
    }

    /** Adds a service of the Play Store that answers the intent it is bound with by the given binder. */
    static void addService(Application app, ComponentName service, Intent bound, IBinder binder) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bound.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bound, service, binder);
    }

    /** The data file: -Dplay.data, else the first stubs/play/data/play-store.json from the working directory upwards. */
    static JSONObject data() {
        String configured = System.getProperty("play.data");
        Path file = configured != null ? Paths.get(configured) : null;
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); file == null && dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve("stubs/play/data/play-store.json"))) file = dir.resolve("stubs/play/data/play-store.json");
        }
        if (file == null) throw new IllegalStateException("no stubs/play/data/play-store.json found; set -Dplay.data");
        try {
            return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private PlayStore() {}
}
