package app.navigation;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import async.AdContext;

public abstract class AdLoaderDefaults
{
    public static Object loadAd$default(AdLoader adLoader, ComponentSize componentSize, Screen screen, String name, AdRequestParams adRequestParams, int count, AdContext adContext, Function1 callback, Function1 otherCallback, Continuation continuation, int defaultsMask, Object superCall) {
        // A non-null superCall is always refused with an exception.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAd");
        }
        // Only bit 0x10 (count) is read. When it is set, count becomes 1: mask 0x10 with count 0
        // passes 1. The other arguments pass through unchanged.
        return adLoader.loadAd(componentSize, screen, name, adRequestParams, (defaultsMask & 0x10) != 0x0 ? 1 : count, adContext, callback, otherCallback, continuation);
    }
}
