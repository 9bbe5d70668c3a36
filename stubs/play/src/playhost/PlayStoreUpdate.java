/*
 * Stand-in for the Play Store's in-app update service (the IAppUpdateService the Play app-update client
 * binds), answered in-process by this Binder. The store holds the app's latest version code (the
 * "versionCode" of stubs/play/data/play-store.json, or -DstoreVersionCode=N of a run): "no update" when
 * that is not above the app's version code, else a flexible update. The Play screen the app then starts
 * is stood in for by a broadcast to this stand-in, which notes that it shows; the host (the start command,
 * a test) plays the user's accept with accept(), and the download is reported as Play reports it, by
 * install-status broadcasts (pending, downloading with its bytes, downloaded). completeUpdate is
 * answered once the update is downloaded (completed() tells that it was asked).
 */
package playhost;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public final class PlayStoreUpdate extends Binder {
    static final String DESCRIPTOR = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";
    static final String CALLBACK = "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback";
    static final String BIND = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    static final String INSTALL_STATUS = "com.google.android.play.core.install.ACTION_INSTALL_STATUS";
    static final String SCREEN = "playhost.UPDATE_SCREEN";
    static final ComponentName SERVICE =
            new ComponentName(PlayPackages.VENDING, "com.google.android.finsky.installservice.DevTriggeredUpdateService");

    // Calls (both oneway) and their callbacks.
    private static final int REQUEST_UPDATE_INFO = 2, COMPLETE_UPDATE = 3, ON_REQUEST_INFO = 2, ON_COMPLETE_UPDATE = 3;
    // Update availability and install states as the client names them.
    private static final int NOT_AVAILABLE = 1, AVAILABLE = 2;
    private static final int UNKNOWN = 0, PENDING = 1, DOWNLOADING = 2, INSTALLING = 3, DOWNLOADED = 11;
    private static final long TOTAL_BYTES = 10_000_000L, STEP_MILLIS = 300;
    private static final int DOWNLOAD_STEPS = 4;

    private static volatile int installStatus = UNKNOWN;
    private static volatile long bytesDownloaded;
    private static volatile boolean screenShown;
    private static volatile boolean completed;
    private static Application app;

    /** Adds the update service to the installed Play Store package. */
    static void install(Application application) {
        app = application;
        // The client binds by the action and the Play Store's package, without a component.
        PlayStore.addService(app, SERVICE, new Intent(BIND).setPackage(PlayPackages.VENDING), new PlayStoreUpdate());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenShown = true;
            }
        }, new IntentFilter(SCREEN), Context.RECEIVER_NOT_EXPORTED);
    }

    /** The store's latest version code of the app. */
    static int storeVersionCode() {
        String named = System.getProperty("storeVersionCode");
        return named != null && !named.isBlank() ? Integer.parseInt(named.trim()) : PlayStore.data().optInt("versionCode");
    }

    /**
     * The host's part: the user accepts the update on the Play screen the app started. The download then
     * runs, reported step by step on the main looper. False when no Play screen shows.
     */
    public static boolean accept() {
        if (!screenShown) return false;
        screenShown = false;
        Handler main = new Handler(Looper.getMainLooper());
        report(PENDING, 0);
        for (int step = 1; step <= DOWNLOAD_STEPS; step++) {
            long bytes = TOTAL_BYTES * step / DOWNLOAD_STEPS;
            main.postDelayed(() -> report(DOWNLOADING, bytes), STEP_MILLIS * step);
        }
        main.postDelayed(() -> report(DOWNLOADED, TOTAL_BYTES), STEP_MILLIS * (DOWNLOAD_STEPS + 1));
        return true;
    }

    /** Whether the app asked to complete (install) the downloaded update. */
    public static boolean completed() {
        return completed;
    }

    private static void report(int status, long bytes) {
        installStatus = status;
        bytesDownloaded = bytes;
        app.sendBroadcast(new Intent(INSTALL_STATUS).setPackage(app.getPackageName())
                .putExtra("package.name", app.getPackageName())
                .putExtra("install.status", status)
                .putExtra("error.code", 0)
                .putExtra("bytes.downloaded", bytes)
                .putExtra("total.bytes.to.download", TOTAL_BYTES));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != REQUEST_UPDATE_INFO && code != COMPLETE_UPDATE) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        data.readString();
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
        IBinder callback = data.readStrongBinder();
        Bundle out = new Bundle();
        if (code == REQUEST_UPDATE_INFO) {
            int appVersion = extras.getInt("app.version.code", -1);
            int storeVersion = storeVersionCode();
            boolean newer = storeVersion > appVersion;
            out.putInt("error.code", 0);
            out.putInt("update.availability", newer ? AVAILABLE : NOT_AVAILABLE);
            out.putInt("version.code", newer ? storeVersion : appVersion);
            out.putInt("install.status", newer ? installStatus : UNKNOWN);
            if (newer) {
                out.putInt("in.app.update.priority", 0);
                out.putLong("bytes.downloaded", bytesDownloaded);
                out.putLong("total.bytes.to.download", TOTAL_BYTES);
                out.putLong("additional.size.required", 0L);
                // Only the flexible update is offered: its Play screen is the one intent given.
                out.putParcelable("nonblocking.intent", PendingIntent.getBroadcast(app, 0,
                        new Intent(SCREEN).setPackage(app.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
            }
            answer(callback, ON_REQUEST_INFO, out);
        } else if (installStatus == DOWNLOADED) {
            completed = true;
            out.putInt("error.code", 0);
            answer(callback, ON_COMPLETE_UPDATE, out);
            // Play now installs the update and restarts the app.
            new Handler(Looper.getMainLooper()).post(() -> report(INSTALLING, TOTAL_BYTES));
        } else {
            out.putInt("error.code", -7); // ERROR_DOWNLOAD_NOT_PRESENT
            answer(callback, ON_COMPLETE_UPDATE, out);
        }
        return true;
    }

    private static void answer(IBinder callback, int code, Bundle bundle) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(CALLBACK);
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            callback.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
