/*
 * Function0 that runs one of three unrelated actions, chosen by kind, and casts its three Object
 * arguments to the types that action needs. Kind 0 builds a PageLayout, kind 1 stops location
 * updates, and any other kind may start a permission request. A wrong kind or argument order only
 * shows up when invoke runs, as a ClassCastException.
 */
package app.ui.binding;

import app.layout.PageLayout;
import app.location.LocationTracker;
import app.page.PageFunction;
import app.requests.PermissionRequests;
import app.requests.RequestCallback;
import app.requests.RequestKey;
import app.requests.RequestLauncher;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class DispatchingFunction implements Function0 {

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
    public final Object invoke() {
        switch (this.kind) {

            // Example: new DispatchingFunction(deps, scope, webViewModel, 0) calls deps.pageLayout
            // with scope and a PageFunction over webViewModel tagged 1, and returns the result as
            // a PageLayout.
            case 0: {
                final ViewModelDependencies viewModelDependencies = (ViewModelDependencies) arg0;
                return (PageLayout) viewModelDependencies.pageLayout.invoke(
                        (CoroutineScope) arg1, new PageFunction((WebViewViewModel) arg2, 1));
            }

            case 1:
            {
                final Job job = (Job) arg0;
                final FusedLocationProviderClient updatesClient = (FusedLocationProviderClient) arg1;
                final LocationTracker.UpdateCallback callback = (LocationTracker.UpdateCallback) arg2;
                // Cancels the job first, then unregisters the callback from the fused location
                // client. Returns Unit, so callers learn nothing about whether either step worked.
                job.cancel(null);
                updatesClient.removeLocationUpdates(callback);
                return Unit.INSTANCE;
            }

            // Every kind other than 0 and 1 ends up here, not only 2.
            default:

                final RequestLauncher launcher = (RequestLauncher) arg0;
                final AppCompatActivity listener = (AppCompatActivity) arg1;
                final String str = (String) arg2;
                final RequestKey key = new RequestKey(launcher.request);
                final Lazy handler = launcher.handler;
                // request runs only when isNotPending returns true for a key built fresh from
                // launcher.request. handler is a Lazy, so both getValue calls return the same
                // PermissionRequests instance.
                if (((PermissionRequests) handler.getValue()).isNotPending(key)) {
                    ((PermissionRequests) handler.getValue()).request(key, listener,
                            new RequestCallback(launcher, listener, str));
                }
                return Unit.INSTANCE;
        }
    }
}
