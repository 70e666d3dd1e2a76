/*
 * Stateless ApiResponseBase subtype that carries no data of its own.
 */
package app.api;

public final class EmptyApiResponse<T> extends ApiResponseBase<T> {
}
