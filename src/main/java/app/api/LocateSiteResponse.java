/*
 * Value holder for a summary string and a prompt data map, with value-based equality and hashing
 * so equal responses compare and hash alike.
 */
package app.api;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Api response for a "locateSite" command.
 */
public final class LocateSiteResponse {
    public final Object promptData;

    public final String summary;

    public LocateSiteResponse(String summary, Map promptData) {
        this.promptData = promptData;
        this.summary = summary;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof LocateSiteResponse)) return false;
        LocateSiteResponse that = (LocateSiteResponse)other;
        // promptData is compared and hashed by calling its own methods, so it must be non-null,
        // while summary may be null.
        if (!this.promptData.equals(that.promptData)) return false;
        if (!Intrinsics.areEqual(this.summary, that.summary)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the prompt data hash times 31 plus the summary hash, or plus 0 when summary
        // is null.
        int result = this.promptData.hashCode() * 31;
        result = result + (this.summary == null ? 0 : this.summary.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "LocateSiteApiResponse(promptData=" + this.promptData + ", summary=" + this.summary + ")";
    }

}
