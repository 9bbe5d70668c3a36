/*
 * Reads the version name and build number from the package info of the stored context, and builds
 * a prefixed random session id and a brand and model device label. Each package call needs the
 * context to be set first.
 */
package app.settings

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.UUID

/** Version name, e.g. `1.0.0` */
public fun getVersionName(): String {
    return getPackageInfo2().versionName!!
}

/** Build number, e.g. `1` */
public fun getVersionCode(): Long {
    return PackageInfoCompat.getLongVersionCode(getPackageInfo2())
}

/**
 * Generates a random identifier prefixed with `"Android:"`.
 */
public suspend fun createSessionId(): String {
    return "Android:" + UUID.randomUUID().toString()
}

public fun getDeviceName(): String {
    return "${Build.BRAND}: ${Build.MODEL}"
}

public fun getPlatform(): String {
    return "Android"
}

public fun getPackageInfo2(): PackageInfo {
    // API 33 added the PackageInfoFlags overload; older releases take plain int flags, here 0.
    return if (Build.VERSION.SDK_INT >= 33) {
        getContext().packageManager.getPackageInfo(
            getContext().packageName,
            PackageManager.PackageInfoFlags.of(0)
        )
    } else {
        getContext().packageManager.getPackageInfo(getContext().packageName, 0)
    }
}
