/*
 * Answers the location client's binder calls in-process: the broker hands out one location
 * service, whose settings check always reports every setting on, and whose registered callbacks
 * get fixes posted on the main looper until removed, unlike Play services, which reports the
 * device's real settings and position.
 */
package playhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's Play services location service (host side), answering the served
 * play-services-location client (21.3.0) through the binder calls it makes: the location settings are
 * on, and requested updates get the device's position, at the request's interval, until they are
 * removed. The position is the system property {@value #POSITION} ("latitude,longitude"), by default
 * the stand-in server's city. The host also grants the location permission when the app asks for it,
 * as a user who taps "allow". Needs {@link PlayPackages} installed.
 */
public final class FusedLocationHost {
    public static final String POSITION = "play.location";
    private static final String DEFAULT_POSITION = "41.2995,69.2401";

    private static final String GMS = "com.google.android.gms";
    private static final String START = "com.google.android.location.internal.GoogleLocationManagerService.START";
    private static final String BROKER = "com.google.android.gms.common.internal.IGmsServiceBroker";
    private static final String GMS_CALLBACKS = "com.google.android.gms.common.internal.IGmsCallbacks";
    private static final String SERVICE = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    private static final String SETTINGS_CALLBACKS = "com.google.android.gms.location.internal.ISettingsCallbacks";
    private static final String LOCATION_CALLBACK = "com.google.android.gms.location.ILocationCallback";
    private static final String RESULT_CALLBACK = "com.google.android.gms.location.internal.IFusedLocationProviderCallback";
    // The client's call numbers: the broker's getService, the service's updateLocationRequest and
    // checkLocationSettings (the older calls, as no features are advertised).
    private static final int GET_SERVICE = 46;
    private static final int UPDATE_REQUEST = 59;
    private static final int CHECK_SETTINGS = 63;
    private static final int REGISTER = 1;
    private static final int REMOVE = 2;

    private static final Set<String> LOCATION_PERMISSIONS =
            Set.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

    private FusedLocationHost() {}

    public static void install(Application app) {
        Intent start = new Intent(START).setPackage(GMS);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                start, new ComponentName(GMS, "com.google.android.location.internal.GoogleLocationManagerService"), new Broker());
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                // A request that asks only for coarse or fine location is granted at once with no
                // dialog, unlike Android, which leaves the answer to the user; any other request
                // returns false, so ActivityCompat goes its normal way.
                if (!LOCATION_PERMISSIONS.containsAll(List.of(permissions))) return false;
                shadowOf(app).grantPermissions(permissions);
                // The user's answer comes after the request, as the system's dialog gives it.
                int[] granted = new int[permissions.length];
                new Handler(Looper.getMainLooper()).post(() -> activity.onRequestPermissionsResult(requestCode, permissions, granted));
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
    }

    /** The service broker the client binds: hands out the location service. */
    private static final class Broker extends Binder {
        private final LocationService service = new LocationService();

        Broker() {
            attachInterface(null, BROKER);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != GET_SERVICE) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(BROKER);
            IBinder callbacks = data.readStrongBinder();
            Parcel call = Parcel.obtain();
            call.writeInterfaceToken(GMS_CALLBACKS);
            call.writeInt(ConnectionResult.SUCCESS);
            call.writeStrongBinder(service);
            call.writeInt(0); // no Bundle
            callbacks.transact(1, call, null, 0); // onPostInitComplete
            call.recycle();
            reply.writeNoException();
            return true;
        }
    }

    private static final class LocationService extends Binder {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<IBinder, Runnable> updates = new ConcurrentHashMap<>();

        LocationService() {
            attachInterface(null, SERVICE);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != CHECK_SETTINGS && code != UPDATE_REQUEST) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(SERVICE);
            if (code == CHECK_SETTINGS) {
                if (data.readInt() != 0) LocationSettingsRequest.CREATOR.createFromParcel(data); // every setting asked for is on
                IBinder callbacks = data.readStrongBinder();
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken(SETTINGS_CALLBACKS);
                call.writeInt(1);
                new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(true, true, true, true, true, true))
                        .writeToParcel(call, 0);
                callbacks.transact(1, call, null, FLAG_ONEWAY);
                call.recycle();
            } else {
                data.readInt();
                update(data);
            }
            reply.writeNoException();
            return true;
        }

        /** The client's update data (a safe parcel): 1 the operation, 2 the request, 5 the ILocationCallback, 6 the result callback. */
        private void update(Parcel data) throws RemoteException {
            int operation = 0;
            long interval = 0;
            IBinder callback = null;
            IBinder result = null;
            int end = SafeParcelReader.validateObjectHeader(data);
            while (data.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(data);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1 -> operation = SafeParcelReader.readInt(data, header);
                    case 2 -> interval = interval(data, header);
                    case 5 -> callback = SafeParcelReader.readIBinder(data, header);
                    case 6 -> result = SafeParcelReader.readIBinder(data, header);
                    default -> SafeParcelReader.skipUnknownField(data, header);
                }
            }
            if (callback != null && operation == REGISTER) {
                IBinder registered = callback;
                long every = Math.max(interval, 1000); // "as fast as possible" is once a second here
                Runnable fix = new Runnable() {
                    @Override
                    public void run() {
                        if (updates.get(registered) != this) return;
                        deliver(registered);
                        main.postDelayed(this, every);
                    }
                };
                updates.put(registered, fix);
                main.post(fix);
            } else if (callback != null && operation == REMOVE) {
                Runnable fix = updates.remove(callback);
                if (fix != null) main.removeCallbacks(fix);
            }
            if (result != null) {
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken(RESULT_CALLBACK);
                call.writeInt(1);
                int start = SafeParcelWriter.beginObjectHeader(call);
                SafeParcelWriter.writeParcelable(call, 1, Status.RESULT_SUCCESS, 0, false);
                SafeParcelWriter.finishObjectHeader(call, start);
                result.transact(1, call, null, FLAG_ONEWAY); // onFusedLocationProviderResult
                call.recycle();
            }
        }

        /** The request's interval: the request data's field 1 is the LocationRequest. */
        private static long interval(Parcel data, int header) {
            int size = SafeParcelReader.readSize(data, header);
            int next = data.dataPosition() + size;
            long interval = 0;
            int end = SafeParcelReader.validateObjectHeader(data);
            while (data.dataPosition() < end) {
                int field = SafeParcelReader.readHeader(data);
                if (SafeParcelReader.getFieldId(field) == 1) {
                    interval = SafeParcelReader.createParcelable(data, field, LocationRequest.CREATOR).getIntervalMillis();
                } else {
                    SafeParcelReader.skipUnknownField(data, field);
                }
            }
            data.setDataPosition(next);
            return interval;
        }

        /** Sends the device's position to one registered ILocationCallback (onLocationResult). */
        private static void deliver(IBinder callback) {
            // Each fix has the same position, from play.location or the default, and a fixed 20
            // metre accuracy, unlike the fused provider, whose fixes follow the device.
            String[] at = System.getProperty(POSITION, DEFAULT_POSITION).split(",");
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(at[0].trim()));
            location.setLongitude(Double.parseDouble(at[1].trim()));
            location.setAccuracy(20f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Parcel call = Parcel.obtain();
            call.writeInterfaceToken(LOCATION_CALLBACK);
            call.writeInt(1);
            LocationResult.create(List.of(location)).writeToParcel(call, 0);
            try {
                callback.transact(1, call, null, FLAG_ONEWAY);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                call.recycle();
            }
        }
    }
}
