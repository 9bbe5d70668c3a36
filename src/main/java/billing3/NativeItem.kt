package billing3

import com.android.billingclient.api.n_2

/**
 * Wraps the billing library's object; equality uses that object's own equals.
 */
data class NativeItem(
    val item: n_2
)
