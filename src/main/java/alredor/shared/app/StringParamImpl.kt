/*
 * Web component dependencies whose link is the string given at construction.
 */
package alredor.shared.app

import links.WebComponent

class StringParamImpl(private val value: String) : WebComponent.Dependencies {
    override fun getLink(): String {
        return value
    }
}
