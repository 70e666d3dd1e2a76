/*
 * A suspendable two-argument function that takes a parsed sites response and saves it as JSON in
 * the sequencer's preferences under the sitesResponseJson key. Each call builds a new instance
 * through create that holds the response, then runs its body at once. The body never suspends.
 */
package app.api;

import app.serialization.JsonSerializer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores a parsed sites response in the sequencer's preferences.
 */
@DebugMetadata(c = "welbemex.kurogo.api.updated.ApiSequencer$_sites$3", f = "ApiSequencer.kt", l = {}, m = "invokeSuspend")
public final class SitesResponseContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ApiSequencer sequencer;

    public SitesResponseContinuation(final ApiSequencer sequencer, final Continuation<? super SitesResponseContinuation> completion) {
        super(2, (Continuation)completion);
        this.sequencer = sequencer;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        // A fresh instance per call keeps each stored response separate, so repeated uses of the
        // same lambda do not overwrite each other's value field.
        SitesResponseContinuation continuation = new SitesResponseContinuation(sequencer, (Continuation)completion);
        continuation.value = value;
        return (Continuation<Unit>)(Continuation)continuation;
    }

    @Override
    public final Object invoke(final Object response, final Object completion) {
        return ((SitesResponseContinuation)(Object)this.create((SitesApiResponse)response, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // A failed result is rethrown here before anything is written, so a failure never reaches
        // putJson.
        ResultKt.throwOnFailure($result);
        SitesApiResponse sitesApiResponse = (SitesApiResponse)this.value;
        sequencer.getPrefs().putJson("sitesResponseJson", sitesApiResponse, new JsonSerializer(1));
        return Unit.INSTANCE;
    }
}
