/*
 * Holds the nine collaborators of a login workflow as one immutable value object, with equality,
 * hashing and printing done field by field in declaration order. The shared
 * z5.LoginResultDataPersistor.INSTANCE is not a field, but it is mixed into hashCode and toString
 * at a fixed position after loginReferrerRepository. Only loginRequestState,
 * loginReferrerRepository and logger are null-checked when the object is built.
 */
package app.content;

import app.login.BiometricKeyGenerator;
import app.login.CurrentHelloProvider;
import app.login.RenviTroFactory;
import app.login.LoginTokenHandler;

public final class LoginWorkflowDependencies {
  public final kotlinx.coroutines.flow.Flow<z5.LoginRequestState> loginRequestState;
  public final H4.M_2 activityResults;
  public final CurrentHelloProvider currentHello;
  public final z5.LoginReferrerRepository loginReferrerRepository;
  public final BiometricKeyGenerator generateNewBiometricKey;
  public final LoginTokenHandler loginTokenHandler;
  public final app.login.DeviceInformation deviceInformation;
  public final y5.Logger logger;
  public final RenviTroFactory createRenviTro;

  /**
   * The other six arguments are stored as given and may be null. equals, hashCode and toString use
   * them as they are.
   */
  public LoginWorkflowDependencies(
      kotlinx.coroutines.flow.Flow<z5.LoginRequestState> loginRequestState,
      H4.M_2 activityResults,
      CurrentHelloProvider currentHello,
      z5.LoginReferrerRepository loginReferrerRepository,
      BiometricKeyGenerator generateNewBiometricKey,
      LoginTokenHandler loginTokenHandler,
      app.login.DeviceInformation deviceInformation,
      y5.Logger logger,
      RenviTroFactory createRenviTro) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginRequestState, "loginRequestState");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginReferrerRepository, "loginReferrerRepository");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
    this.loginRequestState = loginRequestState;
    this.activityResults = activityResults;
    this.currentHello = currentHello;
    this.loginReferrerRepository = loginReferrerRepository;
    this.generateNewBiometricKey = generateNewBiometricKey;
    this.loginTokenHandler = loginTokenHandler;
    this.deviceInformation = deviceInformation;
    this.logger = logger;
    this.createRenviTro = createRenviTro;
  }

  /** The hello the workflow reads, under the name the route collector uses. */
  public final CurrentHelloProvider getWorkflowState() {
    return this.currentHello;
  }

  @Override
  public final boolean equals(Object o) {
    // The same instance is equal at once. Otherwise o must be a LoginWorkflowDependencies, and the
    // fields are compared in declaration order, stopping at the first mismatch.
    if (this != o) {
      if (o instanceof LoginWorkflowDependencies) {
        LoginWorkflowDependencies other = (LoginWorkflowDependencies) o;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.loginRequestState, other.loginRequestState) && this.activityResults.equals(other.activityResults) &&
            this.currentHello.equals(other.currentHello) && kotlin.jvm.internal.Intrinsics.areEqual(this.loginReferrerRepository, other.loginReferrerRepository)) {
          // The persistor is a singleton shared by every instance
          z5.LoginResultDataPersistor persistor = z5.LoginResultDataPersistor.INSTANCE;
          if (persistor.equals(persistor) &&
              this.generateNewBiometricKey.equals(other.generateNewBiometricKey) &&
              this.loginTokenHandler.equals(other.loginTokenHandler) && this.deviceInformation.equals(other.deviceInformation) &&
              kotlin.jvm.internal.Intrinsics.areEqual(this.logger, other.logger) && this.createRenviTro.equals(other.createRenviTro)) {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Standard polynomial hash with multiplier 31 over ten values: the nine fields plus the
    // persistor in its slot. int overflow wraps silently. For example, if loginRequestState hashes
    // to 1 and activityResults to 2, h0 is 31 and h1 is (31 + 2) * 31 = 1023.
    int h0 = (this.loginRequestState.hashCode() * 31);
    int h1 = ((h0 + this.activityResults.hashCode()) * 31);
    int h2 = ((h1 + this.currentHello.hashCode()) * 31);
    int h3 = ((h2 + this.loginReferrerRepository.hashCode()) * 31);
    z5.LoginResultDataPersistor persistor = z5.LoginResultDataPersistor.INSTANCE;
    int h4 = ((h3 + persistor.hashCode()) * 31);
    int h5 = ((h4 + this.generateNewBiometricKey.hashCode()) * 31);
    int h6 = ((h5 + this.loginTokenHandler.hashCode()) * 31);
    int h7 = ((h6 + this.deviceInformation.hashCode()) * 31);
    int h8 = ((h7 + this.logger.hashCode()) * 31);
    return (h8 + this.createRenviTro.hashCode());
  }

  @Override
  public final String toString() {
    // The persistor is printed as loginResultDataPersistor between the referrer repository and the
    // biometric key generator, as if it were a field.
    return "LoginWorkflowDependencies(loginRequestState=" + this.loginRequestState + ", activityResults=" + this.activityResults +
        ", currentHello=" + this.currentHello + ", loginReferrerRepository=" + this.loginReferrerRepository +
        ", loginResultDataPersistor=" + z5.LoginResultDataPersistor.INSTANCE + ", generateNewBiometricKey=" + this.generateNewBiometricKey +
        ", loginTokenHandler=" + this.loginTokenHandler + ", deviceInformation=" + this.deviceInformation + ", logger=" + this.logger +
        ", createRenviTro=" + this.createRenviTro + ")";
  }
}
