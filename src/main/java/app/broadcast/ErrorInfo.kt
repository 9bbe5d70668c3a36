/*
 * Defines the error kinds for failed loads. Network, socket and unknown-host failures are
 * ErrorMessage types, while ApiError also carries an optional numeric code.
 */
package app.broadcast

interface ErrorInfo : LoadError {

    val message: String

    class NetworkError(override val message: String) : ErrorMessage

    class SocketError(override val message: String) : ErrorMessage

    class UnknownHostError(override val message: String) : ErrorMessage

    class ApiError(val code: Int?, override val message: String) : ErrorInfo

    interface ErrorMessage : ErrorInfo
}
