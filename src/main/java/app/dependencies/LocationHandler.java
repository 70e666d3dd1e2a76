/*
 * Acts as a one-argument Kotlin function whose owner type follows caseIndex. Index 0 opens a route
 * like ContentRequestHandler2 but with the flag false, and index 1 launches a redirect job on the
 * container's scope. Any other index wraps each received Location in a success result and offers
 * it to the producer's channel.
 */
package app.dependencies;

import kotlinx.coroutines.BuildersKt;

import android.location.Location;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class LocationHandler implements Function1 {
    /**
     * owner is AppDependencies for caseIndex 0 and 1, and a ProducerScope otherwise.
     */
    public final int caseIndex;
    public final Object owner;

    public LocationHandler(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        AppDependencies container;
        switch (this.caseIndex) {
            case 0:
                container = (AppDependencies) this.owner;
                Intrinsics.checkNotNullParameter((j5.Route) p0, "it");
                // Same call as ContentRequestHandler2 case 0 except for the final false.
                return container.openRoute((j5.Route) p0, new AppDependencies$K(1, container.contentModalPresenter(), modal.ModalContentPresenter.class, "show", "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0), false);
            case 1:
                container = (AppDependencies) this.owner;
                O4.RedirectEvent it = (O4.RedirectEvent) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                BuildersKt.launch(container.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RedirectEventJob(container, it, null));
                return Unit.INSTANCE;
            default:
                ProducerScope producer = (ProducerScope) this.owner;
                Location it2 = (Location) p0;
                // A null location is ignored, so nothing is sent for it.
                if (it2 != null) {
                    app.location.LocationResult.LocationSuccess h = new app.location.LocationResult.LocationSuccess(it2);
                    SendChannel sink = producer;
                    // offer adds without suspending and returns false when the channel cannot take
                    // the value now; that return value is not used here.
                    sink.offer(h);
                }
                return Unit.INSTANCE;
        }
    }
}
