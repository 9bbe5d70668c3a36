/*
 * Wraps a Boolean as the options component's dependencies, adding no members of its own.
 */
package alredor.shared.app

import options.OptionsComponent

class BooleanConfigImpl(private val flag: Boolean) : OptionsComponent.Dependencies
