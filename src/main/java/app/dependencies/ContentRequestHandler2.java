package app.dependencies;

import E4.Coroutines;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class ContentRequestHandler2 implements u4.UnaryCallback {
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
                v4.Checks.checkNotNullParameter((j5.Route) p0, "it");
                // This matches LocationHandler case 0 except that the final argument is true here.
                return container.openRoute((j5.Route) p0, new AppDependencies$J(1, container.contentModalPresenter(), modal.ModalPresenter.class, "show", "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0), true);
            default:
                container = this.dependencies;
                O4.LaunchEvent it = (O4.LaunchEvent) p0;
                v4.Checks.checkNotNullParameter(it, "it");
                // The event is checked for null before the job is launched, not inside it.
                Coroutines.launch(container.scope, null, null, new LaunchEventJob(container, it, null), 3);
                return h4.UnitValue.INSTANCE;
        }
    }
}
