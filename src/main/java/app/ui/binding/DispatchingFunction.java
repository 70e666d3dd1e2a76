package app.ui.binding;

import app.layout.PageLayout;
import app.location.LocationTracker;
import app.page.PageFunction;
import app.requests.RequestCallback;
import app.requests.RequestLauncher;

/**
 * One class serves three unrelated no-argument callbacks. kind selects the case and fixes how arg0
 * to arg2 are cast, so a kind paired with the wrong arguments fails with ClassCastException.
 */
public final class DispatchingFunction implements u4.a_2 {

    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DispatchingFunction(Object arg0, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object b() {
        switch (this.kind) {

            case 0: {
                // Builds a PageLayout from the factory in ViewModelDependencies for the page view
                // model in arg2.
                final ViewModelDependencies viewModelDependencies = (ViewModelDependencies) arg0;
                return (PageLayout) viewModelDependencies.pageLayout.create(
                        (J4.f_2) arg1, new PageFunction((PageViewModel) arg2, 1));
            }

            case 1:
            {
                final E4.s0_2 job = (E4.E0_2) arg0;
                final m2.g_2 updatesClient = (m2.g_2) arg1;
                final LocationTracker.UpdateCallback callback = (LocationTracker.UpdateCallback) arg2;
                job.c(null);
                updatesClient.d(callback);
                return h4.l_2.a;
            }

            // Every kind other than 0 and 1 lands here.
            default:

                final RequestLauncher launcher = (RequestLauncher) arg0;
                final h.g_2 listener = (h.g_2) arg1;
                final String str = (String) arg2;
                final U4.f_2 key = d3.b_2.e(launcher.request);
                final h4.i_2 handler = launcher.handler;
                // The listener is registered only when the check on key passes; otherwise this
                // returns with nothing done.
                if (((U4.b_2) handler.a()).c(key)) {
                    ((U4.b_2) handler.a()).b(key, listener,
                            new RequestCallback(launcher, listener, str));
                }
                return h4.l_2.a;
        }
    }
}
