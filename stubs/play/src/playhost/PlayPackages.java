/*
 * Stand-in for what a phone with Google Play has installed: the Play Store (com.android.vending) and
 * Play services (com.google.android.gms) packages, signed with Google's certificate, so that Play
 * services' availability check (GoogleApiAvailability) answers SUCCESS and the Play clients find
 * their services. Installed with Robolectric's ShadowPackageManager; the services themselves are
 * added by their stand-ins (PlayStoreBilling, PlayStoreUpdate, FusedLocationHost) after this.
 * Play services holds no map renderer here: its version is below the one the Maps SDK asks for
 * (13400000), so maps show the Maps SDK's own "update Play services" placeholder, as they did without
 * Play services, while the clients that ask for less (location, billing, updates) find it available.
 */
package playhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collection;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

public final class PlayPackages {
    public static final String VENDING = "com.android.vending";
    public static final String GMS = "com.google.android.gms";
    /** SHA-256 (base64url) of the Play Store's release certificate, which the Play clients check. */
    private static final String PLAY_STORE_CERT_SHA256 = "8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M";

    /**
     * Installs both packages once (installing the Play Store again would drop the services added to
     * it since).
     */
    public static void install(Application app) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        try {
            app.getPackageManager().getPackageInfo(VENDING, 0);
            return;
        } catch (PackageManager.NameNotFoundException notYet) {
            // installed below
        }
        byte[] cert = googleCertificate();
        packages.installPackage(signed(GMS, 13_000_000L, cert));
        packages.installPackage(signed(VENDING, 84_421_310L, cert));
    }

    /**
     * Google's certificate as play-services-basement itself holds it (its certificate lists are
     * fields of an obfuscated class, read by reflection); no certificate bytes are copied here.
     */
    private static byte[] googleCertificate() {
        try {
            Class<?> certificates = Class.forName("com.google.android.gms.common.zzn");
            for (String name : new String[] {"zzb", "zzc"}) {
                Field field = certificates.getDeclaredField(name);
                field.setAccessible(true);
                for (Object cert : (Collection<?>) field.get(null)) {
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest((byte[]) cert);
                    String hash = Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    if (PLAY_STORE_CERT_SHA256.equals(hash)) return (byte[]) cert;
                }
            }
        } catch (ReflectiveOperationException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException("Play services' certificate list not found", e);
        }
        throw new IllegalStateException("Play services holds no Play Store certificate");
    }

    private static PackageInfo signed(String name, long versionCode, byte[] cert) {
        Signature signature = new Signature(cert);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = (int) versionCode;
        info.setLongVersionCode(versionCode);
        info.signatures = new Signature[] {signature};
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {signature});
        info.signingInfo = signing;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        return info;
    }

    private PlayPackages() {}
}
