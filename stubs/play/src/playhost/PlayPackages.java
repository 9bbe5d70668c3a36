package playhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import java.util.Collection;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the device's Play Store and Play services packages (host side): installs
 * com.android.vending and com.google.android.gms, signed with one of Google's public certificates,
 * with Robolectric's package manager, so the served Play libraries find Play services available.
 * Install once, before the Play stand-ins register their services (reinstalling a package drops them).
 */
public final class PlayPackages {
    private PlayPackages() {}

    public static void install(Application app) {
        byte[] certificate = googleCertificate();
        shadowOf(app.getPackageManager()).installPackage(googleSigned("com.android.vending", 84_421_310L, certificate));
        shadowOf(app.getPackageManager()).installPackage(googleSigned("com.google.android.gms", 244_337_038L, certificate));
    }

    /** One of Google's public certificates, as Play services' client library itself holds it (pinned to basement 18.9.0). */
    private static byte[] googleCertificate() {
        try {
            java.lang.reflect.Field certificates = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zzb");
            certificates.setAccessible(true);
            return (byte[]) ((Collection<?>) certificates.get(null)).iterator().next();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Play services' certificates not found", e);
        }
    }

    private static PackageInfo googleSigned(String packageName, long version, byte[] certificate) {
        Signature signature = new Signature(certificate);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(version);
        info.signatures = new Signature[] {signature};
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[] {signature});
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        return info;
    }
}
