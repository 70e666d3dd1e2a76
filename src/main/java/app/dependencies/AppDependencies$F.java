/*
 * Runs openSite as a coroutine body for the event and container fixed at construction. invoke
 * takes neither of them from its arguments and passes openSite only the continuation. It returns
 * openSite's result or the suspended marker.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Opens the site a locate-site dialog choice names ({@link AppDependencies#openSite}), launched on the container's scope. */
public final class AppDependencies$F implements Function2 {
    public final AppDependencies dependencies;
    public final P4.SiteEvent event;

    public AppDependencies$F(AppDependencies dependencies, P4.SiteEvent event, Continuation<?> completion) {
        this.dependencies = dependencies;
        this.event = event;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return this.dependencies.openSite(this.event, (Continuation) continuation);
    }
}
