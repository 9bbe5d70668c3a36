/*
 * Adapts a Kotlin lambda to the Play services OnSuccessListener interface.
 */
package alredor

import com.google.android.gms.tasks.OnSuccessListener

internal class FunctionSuccessListener<T>(
    private val function: (T) -> Unit,
) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
