package app.navigation;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import async.AdContext;

public interface AdLoader
{
    /**
     * Goes through AdLoaderDefaults.loadAd$default, which sets count to 1 when bit 0x10 is set.
     */
    Object loadAd(ComponentSize componentSize, Screen screen, String name, AdRequestParams adRequestParams, int count, AdContext adContext, Function1 callback, Function1 otherCallback, Continuation continuation);
    
    void onDestroy();
}
