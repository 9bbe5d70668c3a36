package app.mivavan

import com.arkivanov.decompose.value.Value

/**
 * The prayer book screen: pages shown in a WebView whose text zoom follows zoomFactor.
 */
interface MivaVanComponent {

    val state: Value<Model>

    fun onZoomIn()
    fun onZoomOut()
    fun onNavigationClick()
    fun openExternalUrl(url: String)

    data class Model(
        val zoomFactor: Float,
    )
}
