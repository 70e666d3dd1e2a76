/*
 * Acts as a one-argument Kotlin function. Index 0 opens a route through the container, passing the
 * modal content presenter's show method as the callback and the flag true. Any other index
 * launches a job for a launch event on the container's scope and returns Unit at once.
 */
package app.dependencies;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class ContentRequestHandler2 implements Function1 {
    /**
     * 0 selects route opening, and every other value treats the argument as a launch event.
     */
    public final int caseIndex;
    public final AppDependencies dependencies;

    public ContentRequestHandler2(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke(Object p0) {
        AppDependencies container;
        switch (this.caseIndex) {
            case 0:
                container = this.dependencies;
                // A null route fails here; an argument of another type fails earlier, on the cast.
                Intrinsics.checkNotNullParameter((j5.Route) p0, "it");
                return container.openRoute((j5.Route) p0, new AppDependencies$J(1, container.contentModalPresenter(), modal.ModalContentPresenter.class, "show", "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0), true);
            default:
                container = this.dependencies;
                O4.LaunchEvent it = (O4.LaunchEvent) p0;
                Intrinsics.checkNotNullParameter(it, "it");
                BuildersKt.launch(container.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchEventJob(container, it, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
