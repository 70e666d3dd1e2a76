/*
 * Acts as a no-argument Kotlin function with one branch per caseIndex: a resource-backed string
 * resolver, a location provider, or the value of the current content stack entry. Any other index
 * resets the app-wide site configuration. The reset clears the in-memory site fields, the app
 * state, the cached API responses and the stored launch URLs. It then clears the site repository,
 * posts a URL change, nulls the sequencer's new-request value and launches a follow-up job on the
 * container's scope. Every throwable, checked or not, is rethrown unchanged through sneakyThrow.
 */
package app.dependencies;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.flow.MutableSharedFlow;

import app.content.PipelineState;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import welbemex.kurogo.application.KurogoApplication;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineStart;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}; the last case clears the app-wide config. */
public final class ConfigResetter implements kotlin.jvm.functions.Function0 {
    /**
     * Index 3, which AppResetProvider passes, and any other value outside 0 to 2 run the reset
     * branch.
     */
    public final int caseIndex;
    public final AppDependencies dependencies;

    public ConfigResetter(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        try {
            Object packageName = null;
            switch (this.caseIndex) {
                case 0:
                    Context context = this.dependencies.context;
                    // Fails at once if the container's context is null.
                    Intrinsics.checkNotNullParameter(context, "context");
                    Resources resources = context.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                    return new H5.ResourceStringResolver(resources);
                case 1:
                    AppDependencies dependencies = this.dependencies;
                    Context context2 = dependencies.context;
                    // The activity provider, the activity-event flow and the suspending
                    // getActivity reference all come from the same activity tracker.
                    app.activity.ActivityProvider activityProvider = dependencies.activityTracker().provider;
                    kotlinx.coroutines.flow.Flow lifecycleFlow = dependencies.activityTracker().activityEvents;
                    return new app.location.LocationProvider(
                        new app.location.LocationPermissions(context2, activityProvider, lifecycleFlow),
                        new AppDependencies$C(1, dependencies.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
                case 2:
                    PipelineState state = this.dependencies.contentNavigator().pipelineState.getValue();
                    // Returns the current entry's value, or null when the pipeline state has no
                    // current entry.
                    c5.StackEntry payload = E4.ContentStates.currentEntry(state);
                    if (payload != null) {
                        packageName = payload.value;
                    }
                    return packageName;
                default:
                    AppDependencies dependencies2 = this.dependencies;
                    timber.log.Timber.Forest.d("Clearing app-wide config due to app switch", new Object[0]);
                    // With siteIdsJson null, the next reader reloads it from preferences, as
                    // AppResetProvider does.
                    S4.PrefsStore.cachedSiteId = null;
                    S4.PrefsStore.cachedSiteName = null;
                    S4.PrefsStore.siteIdsJson = null;
                    S4.PrefsStore.cachedSiteUrl = null;
                    I5.AppState.reset(KurogoApplication.instance);
                    app.api.ApiResponseCache mutableSharedPreferencesExWrapper = dependencies2.apiResponseCache.value();
                    // All seven cached responses are removed through one editor, so a single
                    // apply() commits them together.
                    String[] keys = {"generalApiResponseKey", "helloResponseJson", "menusResponseJson",
                            "messagingRegistrationResponseJson", "siteConfigResponseJson", "sitesResponseJson",
                            "locateSiteResponseJson"};
                    SharedPreferences prefs = (SharedPreferences) mutableSharedPreferencesExWrapper.preferences.get();
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String key : keys) {
                        editor.remove(key);
                    }
                    editor.apply();
                    O4.LaunchSettings appEnvironmentInfo = (O4.LaunchSettings) dependencies2.launchSettings.value();
                    SharedPreferences.Editor editor2 = appEnvironmentInfo.preferences.edit();
                    // A null value passed to putString removes the key; the two URLs are removed
                    // through separate editors, each with its own apply().
                    editor2.putString("KurogoURL", null);
                    editor2.apply();
                    SharedPreferences.Editor editor3 = appEnvironmentInfo.preferences.edit();
                    editor3.putString("launch_url", null);
                    editor3.apply();
                    // The site goes first: the reload the change starts asks for the server's default site.
                    dependencies2.apiSequencer().getSiteRepository().clear();
                    // The change carries the current URL as both the old and the new value, read
                    // after the stored URLs were removed.
                    appEnvironmentInfo.changes.post(new O4.UrlChange(appEnvironmentInfo.currentUrl(), appEnvironmentInfo.currentUrl()));
                    app.api.ApiSequencer apiSequencer = dependencies2.apiSequencer();
                    // Clears any new request, then sets the response state to true only if it is
                    // still null; an existing value is left as it is.
                    apiSequencer.getNewRequests().setValue(null);
                    apiSequencer.getResponseState().compareAndSet(null, true);
                    // The follow-up runs asynchronously on the container's scope, and invoke
                    // returns Unit without waiting for it.
                    BuildersKt.launch(dependencies2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfigResetJob(dependencies2, null));
                    return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // Catches checked exceptions as well as runtime ones and rethrows the same object, so
            // callers see its original type.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is, and
        // the declared return is never reached.
        throw (T) thrown;
    }
}
