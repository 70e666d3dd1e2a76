/*
 * Acts as a no-argument Kotlin function that builds one service per caseIndex: a wrapper over the
 * API sequencer's error message flow, a metadata config from the app manifest, or a prompt model
 * over the global preferences. Any other index builds the API sequencer itself. The sequencer
 * branch gathers the container's client, location manager, launch settings, shared state and event
 * flows, and several callback references. Checked exceptions, such as a missing package, are
 * rethrown unchanged.
 */
package app.dependencies;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.Context;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}. */
public final class ServiceFactory implements kotlin.jvm.functions.Function0 {
    /**
     * Values outside 0 to 2 build a new ApiSequencer on each call, so the caller decides whether
     * one instance is shared.
     */
    public final int caseIndex;
    public final AppDependencies dependencies;

    public ServiceFactory(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.caseIndex) {
                case 0:
                    MutableStateFlow errorMessages = this.dependencies.apiSequencer().errorMessages;
                    return new AppDependencies$X(errorMessages);
                case 1:
                    AppDependencies dependencies2 = this.dependencies;
                    return new y5.MetadataConfig(
                        new ConfigFactories(dependencies2, 4),
                        dependencies2.context.getPackageManager().getApplicationInfo(dependencies2.context.getPackageName(), 128).metaData);
                case 2:
                    AppDependencies dependencies1 = this.dependencies;
                    Context context = dependencies1.context;
                    // Prompt state lives in the global preferences, the same store
                    // AppResetProvider clears on reset.
                    return new z5.PromptModel(context, dependencies1.scope, S4.PrefsStore.getGlobalPreferences(), new AppDependencies$N(1, dependencies1.activityTracker(), N4.ActivityTracker.class, "getActivity", "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
                default:
                    AppDependencies dependencies3 = this.dependencies;
                    Context context2 = dependencies3.context;
                    // Receives references to the container's createLocationRepository and
                    // requireInternetConnectionWithMessage and to the token provider's suspending
                    // getToken, so the sequencer calls them later rather than taking results now.
                    return new app.api.ApiSequencer(
                        context2,
                        dependencies3.scope,
                        dependencies3.stringResolver(),
                        (app.api.ApiClient) dependencies3.apiClient.value(),
                        (app.location.LocationManager) dependencies3.locationManager.value(),
                        (O4.LaunchSettings) dependencies3.launchSettings.value(),
                        dependencies3.apiState,
                        dependencies3.apiEvents,
                        dependencies3.apiCommands,
                        new AppDependencies$a(2, dependencies3, AppDependencies.class, "createLocationRepository", "createLocationRepository(Lmodolabs/kurogo/location/LocationRequestConfig;J)Lmodolabs/kurogo/location/LocationProviderLocationRepository;", 0),
                        dependencies3.dialogPresenter(),
                        new SiteFactories(dependencies3, 5),
                        new AppDependencies$b(1, dependencies3, AppDependencies.class, "requireInternetConnectionWithMessage", "requireInternetConnectionWithMessage(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
                        new AppDependencies$c(1, (W4.TokenProvider) dependencies3.tokenProvider.value(), W4.TokenProvider.class, "getToken", "getToken(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
            }
        } catch (Throwable throwable) {
            // Any throwable is rethrown as the same object through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception (such as PackageManager.NameNotFoundException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
