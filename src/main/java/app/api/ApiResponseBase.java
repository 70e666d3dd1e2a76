/*
 * Abstract generic base type with no members, extended by EmptyApiResponse.
 */
package app.api;

public abstract class ApiResponseBase<T> {
}
