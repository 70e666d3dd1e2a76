/*
 * Names the result states over ApiResponseBase; ApiError is typed with Nothing, so it is cast
 * where an ApiResult of a payload is expected.
 */
package app.api

/** The results of an API request: loading, pending, success, empty or error. */
typealias ApiResult<T> = ApiResponseBase<T>

class ApiLoading<T> : ApiResponseBase<T>()

class ApiPending<T>(@JvmField val pending: Any?) : ApiResponseBase<T>()

data class ApiSuccess<T>(@JvmField val payload: T) : ApiResponseBase<T>()

typealias ApiEmpty<T> = EmptyApiResponse<T>

class ApiError(@JvmField val error: Throwable) : ApiResponseBase<Nothing>()
