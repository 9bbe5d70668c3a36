package app.broadcast;

import android.os.Bundle;

public abstract class SplashScreenBundle {

    // Activity start options that set the splash screen style.
    public static final Bundle create() {
        // A fresh Bundle on every call, so callers adding their own options never share state.
        Bundle bundle = new Bundle();
        bundle.putInt("android.activity.splashScreenStyle", 1);
        return bundle;
    }
}
