package app.dependencies;

import E4.Coroutines;

import android.location.Location;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class LocationHandler implements u4.UnaryCallback {
    /**
     * owner is AppDependencies for caseIndex 0 and 1, and a G4.Producer otherwise.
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
                v4.Checks.checkNotNullParameter((j5.Route) p0, "it");
                // This matches ContentRequestHandler2 case 0 except that the final argument is
                // false here.
                return container.openRoute((j5.Route) p0, new AppDependencies$K(1, container.contentModalPresenter(), modal.ModalPresenter.class, "show", "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0), false);
            case 1:
                container = (AppDependencies) this.owner;
                O4.RedirectEvent it = (O4.RedirectEvent) p0;
                v4.Checks.checkNotNullParameter(it, "it");
                Coroutines.launch(container.scope, null, null, new RedirectEventJob(container, it, null), 3);
                return h4.UnitValue.INSTANCE;
            default:
                G4.Producer producer = (G4.Producer) this.owner;
                Location it2 = (Location) p0;
                // A null location is dropped, and nothing is offered to the producer.
                if (it2 != null) {
                    app.location.LocationUpdate.Available h = new app.location.LocationUpdate.Available(it2);
                    G4.Sink sink = producer;
                    sink.offer(h);
                }
                return h4.UnitValue.INSTANCE;
        }
    }
}
