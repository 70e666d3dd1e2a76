/*
 * Wraps one P4.KgoResponse as a variant of ApiResult. Equality and hashing depend only on the
 * wrapped response, and toString prints it under the label Response.
 */
package app.content;

public final class ApiResponse extends ApiResult {
  public final P4.KgoResponse apiResponse;

  public ApiResponse(P4.KgoResponse apiResponse) {
    super();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
    this.apiResponse = apiResponse;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ApiResponse)) {
      return false;
    }
    ApiResponse other = (ApiResponse) o;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.apiResponse, other.apiResponse)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The constructor rejects null, so apiResponse is never null here.
    return this.apiResponse.hashCode();
  }

  @Override
  public final String toString() {
    return "Response(apiResponse=" + this.apiResponse + ")";
  }
}
