/*
 * An ApiResult case for an HTTP failure, holding the status code and an optional body.
 */
package app.messaging3

data class HttpError(val code: Int, val body: String?) : ApiResult()
