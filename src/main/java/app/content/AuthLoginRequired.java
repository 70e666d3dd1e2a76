/*
 * Holds an app.api.ApiPayload named hello as a variant of AuthResult. Equality, hashing and
 * printing depend only on that payload, and toString uses the label AuthSuccessLoginRequired.
 */
package app.content;

import app.login.AuthResult;

public final class AuthLoginRequired extends AuthResult {
  public final app.api.ApiPayload hello;

  public AuthLoginRequired(app.api.ApiPayload hello) {
    this.hello = hello;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AuthLoginRequired)) {
      return false;
    }
    AuthLoginRequired other = (AuthLoginRequired) o;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.hello, other.hello)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The constructor accepts a null hello, and this line then throws NullPointerException. equals
    // tolerates null because it compares through areEqual.
    return this.hello.hashCode();
  }

  @Override
  public final String toString() {
    return "AuthSuccessLoginRequired(hello=" + this.hello + ")";
  }
}
