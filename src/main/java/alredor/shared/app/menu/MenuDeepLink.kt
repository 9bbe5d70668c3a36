/*
 * Menu parameter that carries a deep link and serializes as an AppMenuParam variant.
 */
package alredor.shared.app.menu

import kotlinx.serialization.Serializable
import alredor.shared.DeepLink

@Serializable
data class MenuDeepLink(val link: DeepLink.AppMenuLink) : AppMenuParam
