/*
 * Pairs a general response body with endpoint-specific data of any type, with value equality over
 * both parts; the body is dereferenced for hashing while the data may be null.
 */
package app.api;

public final class ApiResponse<T> {
    public final T endpointDataResponse;
    public final ApiBody generalApiResponse;

    public ApiResponse(ApiBody apiBody, T data) {
        this.generalApiResponse = apiBody;
        this.endpointDataResponse = data;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiResponse)) {
            return false;
        }
        ApiResponse apiResponse = (ApiResponse) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.generalApiResponse, apiResponse.generalApiResponse)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.endpointDataResponse, apiResponse.endpointDataResponse);
    }

    public final int hashCode() {
        // The hash is the body's hash times 31 plus the data's hash, and null data adds 0; for
        // example, a body hash of 2 with null data gives 62.
        int iHashCode = this.generalApiResponse.hashCode() * 31;
        T data = this.endpointDataResponse;
        return iHashCode + (data == null ? 0 : data.hashCode());
    }

    public final String toString() {
        return "ApiResponse(generalApiResponse=" + this.generalApiResponse + ", endpointDataResponse=" + this.endpointDataResponse + ")";
    }
}
