/*
 * Immutable result of a messaging registration: device id, pass key, messaging URL, app id, target
 * type, token and its expiry value. Every field is nullable, and the object is compared and hashed
 * by value.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response to embedded Messaging registration command request
 */
public final class MessagingRegistrationResponse {
    public final String deviceId;

    public final String passKey;

    public final String messagingUrl;

    public final String appId;

    public final String targetType;

    public final String token;

    /**
     * A boxed Long, so it may hold null, and it is compared with equals rather than ==.
     */
    public final Long tokenExpires;

    public MessagingRegistrationResponse(final String deviceId, final String passKey, final String messagingUrl, final String appId, final String targetType, final String token, final Long tokenExpires) {
        this.deviceId = deviceId;
        this.passKey = passKey;
        this.messagingUrl = messagingUrl;
        this.appId = appId;
        this.targetType = targetType;
        this.token = token;
        this.tokenExpires = tokenExpires;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MessagingRegistrationResponse)) return false;
        MessagingRegistrationResponse that = (MessagingRegistrationResponse) o;
        // Fields are checked in declaration order, and any mismatch returns false at once.
        // Intrinsics.areEqual counts two nulls as equal, so two all-null responses are equal.
        if (!Intrinsics.areEqual(this.deviceId, that.deviceId)) return false;
        if (!Intrinsics.areEqual(this.passKey, that.passKey)) return false;
        if (!Intrinsics.areEqual(this.messagingUrl, that.messagingUrl)) return false;
        if (!Intrinsics.areEqual(this.appId, that.appId)) return false;
        if (!Intrinsics.areEqual(this.targetType, that.targetType)) return false;
        if (!Intrinsics.areEqual(this.token, that.token)) return false;
        if (!Intrinsics.areEqual(this.tokenExpires, that.tokenExpires)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the seven hashes as a base-31 polynomial, weighting deviceId by 31^6 and
        // tokenExpires by 1, with nulls adding 0. For example, only tokenExpires = 7L gives 7,
        // since Long.hashCode of a small positive value is the value itself.
        int result = (this.deviceId == null ? 0 : this.deviceId.hashCode()) * 31;
        result = 31 * (result + (this.passKey == null ? 0 : this.passKey.hashCode()));
        result = 31 * (result + (this.messagingUrl == null ? 0 : this.messagingUrl.hashCode()));
        result = 31 * (result + (this.appId == null ? 0 : this.appId.hashCode()));
        result = 31 * (result + (this.targetType == null ? 0 : this.targetType.hashCode()));
        result = 31 * (result + (this.token == null ? 0 : this.token.hashCode()));
        result = result + (this.tokenExpires == null ? 0 : this.tokenExpires.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Every field appears in declaration order, and nulls print as null.
        return "MessagingRegistrationApiResponse(deviceId=" + this.deviceId + ", passKey=" + this.passKey + ", messagingUrl=" + this.messagingUrl + ", appId=" + this.appId + ", targetType=" + this.targetType + ", token=" + this.token + ", tokenExpires=" + this.tokenExpires + ')';
    }
}
