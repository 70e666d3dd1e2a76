/*
 * Builds repository parts for EntryPointDependenciesImpl by key. Key 0 gives a
 * ContentSettingsRepository, 1 a Multi2, 2 a StorageRepository, 3 the SecureStore and any other
 * key a ContentDownloadHelper. Key 3 hands back what the secureStore field yields, and the other
 * keys construct new objects on each call.
 */
package app.dependencies;

import app.activity.ActivityProvider;
import app.content.ContentEventHandler;
import app.content.ContentRequestFactory;
import app.content.ContentSettingsRepository;
import app.helpers.ContentDownloadHelper;
import app.main.TabState;
import app.security.SecureStore;
import app.state.StateStore;
import app.storage.StorageRepository;
import app.storage.StorageSource;

import kotlin.jvm.functions.Function0;

public final class RepositoryProvider implements Function0 {
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public RepositoryProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.key) {
            case 0: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                // The activity is passed as a reference to the suspending getActivity, so the
                // repository fetches it only when it needs it.
                return new ContentSettingsRepository(entryPointDependencies.scope,
                        new EntryPointDependenciesImpl.SettingsActivityReference(1, entryPointDependencies.getActivityProvider(), ActivityProvider.class, "getActivity",
                        "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0));
            }
            case 1: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                // The key-4 ComponentProvider lets Multi2 read the tab selected at the time it
                // asks. Tab state, the request factory and the event store are read through
                // getValue() now.
                return new app.content.Multi2(entryPointDependencies.scope, entryPointDependencies.getPipelineNavigator().pipelineState, (TabState) entryPointDependencies.tabState.getValue(), new ComponentProvider(entryPointDependencies, 4), entryPointDependencies.getConnectivityMessageViewModel().messageFlow, entryPointDependencies.getActivityProvider(),
                        (ContentRequestFactory) entryPointDependencies.contentRequestFactory.getValue(), entryPointDependencies.getAppSettings(), (StateStore) entryPointDependencies.eventStateStore.getValue());
            }
            case 2:
                // Each new StorageRepository is backed by a new StorageSource over the app
                // context.
                return new StorageRepository(new StorageSource(this.dependencies.context));
            case 3:
                return (SecureStore) this.dependencies.secureStore.getValue();
            default: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                return new ContentDownloadHelper(entryPointDependencies.context, entryPointDependencies.getAppResources());
            }
        }
    }
}
