/*
 * Wraps another load error policy. The retry count and fallback selection are passed through to
 * it, while the retry delay is fixed here.
 */
package alredor.shared.quran

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * With no delegate given, DefaultLoadErrorHandlingPolicy is used.
 */
@UnstableApi
internal class DelegatingLoadErrorPolicy(private val delegate: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()): LoadErrorHandlingPolicy {

    /**
     * p0 is the data type. The retry count for it is whatever the delegate returns.
     */
    override fun getMinimumLoadableRetryCount(p0: Int): Int {
        return delegate.getMinimumLoadableRetryCount(p0)
    }

    override fun getFallbackSelectionFor(
        p0: LoadErrorHandlingPolicy.FallbackOptions,
        p1: LoadErrorHandlingPolicy.LoadErrorInfo,
    ): LoadErrorHandlingPolicy.FallbackSelection? {
        // Returns the delegate's selection unchanged, including null.
        return delegate.getFallbackSelectionFor(p0, p1)
    }

    override fun onLoadTaskConcluded(p0: Long) {
        super.onLoadTaskConcluded(p0)
    }

    /**
     * Always 100, whatever the error info; other calls except onLoadTaskConcluded go to delegate.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return 100
    }
}
