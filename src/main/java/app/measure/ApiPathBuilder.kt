package app.measure

/**
 * Receiver of the path and URL builders that sit beside each API call, e.g.
 * ApiPathBuilder.signInPath() in app.auth.
 */
object ApiPathBuilder
