/*
 * Builds one dependency for EntryPointDependenciesImpl per key, and each invoke call runs the
 * branch chosen by that key. Keys 0 to 5 give a content download starter, a content request
 * factory, a download strategy selector, a download manager facade, the selected tab and the site
 * config loader; any other key builds a HelloRequestFactory. Each branch reads its inputs from the
 * dependencies object, through its getters or through getValue() on its fields, at the moment
 * invoke runs.
 */
package app.dependencies;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import java.util.List;

import app.api.ApiClient;
import app.content.ContentDownloadStarter;
import app.content.ContentRequestFactory;
import app.downloads.DownloadManagerFacade;
import app.helpers.ContentAnalyticsService;
import app.helpers.ContentDownloadHelper;
import app.main.TabRepository;
import app.navigation.TabSelection;
import app.registry.DownloadRegistry;
import app.resources.AppResources;
import app.services.ServiceFactory;
import app.settings.AppSettings;
import app.siteconfig.HelloRequestFactory;
import app.siteconfig.SiteConfigLoader;
import app.strategy.DefaultDownloadStrategy;
import app.strategy.DownloadStrategy;
import app.strategy.DownloadStrategySelector;
import app.strategy.FileDownloadStrategy;
import app.strategy.SharedDownloadStrategy;
import app.strategy.ZipDownloadHelper;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentProvider implements Function0 {
    /**
     * Fixed when EntryPointDependenciesImpl creates the provider; it selects the branch of invoke,
     * and values outside 0 to 5 fall to the default branch.
     */
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public ComponentProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int key = this.key;
        EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
        switch (key) {
            case 0: {
                Context context = entryPointDependencies.context;
                CoroutineScope scope = entryPointDependencies.scope;
                // The helper, analytics service and registry are read through getValue() on the
                // dependencies object's fields when invoke runs, not when the provider is made.
                ContentDownloadHelper contentDownloadHelper = (ContentDownloadHelper) entryPointDependencies.contentDownloadHelper.getValue();
                ContentAnalyticsService contentAnalyticsService = (ContentAnalyticsService) entryPointDependencies.contentAnalyticsService.getValue();
                DownloadRegistry downloadRegistry = (DownloadRegistry) entryPointDependencies.downloadRegistry.getValue();
                return new ContentDownloadStarter(context, scope, contentDownloadHelper, contentAnalyticsService, downloadRegistry);
            }
            case 1: {
                CoroutineScope scope = entryPointDependencies.scope;
                AppResources appResources = entryPointDependencies.getAppResources();
                ApiClient apiClient = (ApiClient) entryPointDependencies.apiClient.getValue();
                DownloadRegistry downloadRegistry = (DownloadRegistry) entryPointDependencies.downloadRegistry.getValue();
                TabRepository tabRepository = (TabRepository) entryPointDependencies.tabRepository.getValue();
                AppSettings appSettings = entryPointDependencies.getAppSettings();
                ContentDownloadStarter contentDownloadStarter = (ContentDownloadStarter) entryPointDependencies.contentDownloadStarter.getValue();
                // The reference is bound to the starter resolved just above, so requests the
                // factory hands on are started by that same starter instance.
                EntryPointDependenciesImpl.StartDownloadReference startDownload = new EntryPointDependenciesImpl.StartDownloadReference(1, contentDownloadStarter, ContentDownloadStarter.class, "startDownload",
                        "startDownload(Lmodolabs/kurogo/content/WebContentRequest;)Z", 8);
                Function2 requestRunner = (Function2) entryPointDependencies.requestRunner.getValue();
                return new ContentRequestFactory(scope, appResources, apiClient, downloadRegistry, tabRepository, appSettings, startDownload, requestRunner);
            }
            case 2: {
                ZipDownloadHelper zipDownloadHelper = new ZipDownloadHelper();
                Context context = entryPointDependencies.context;
                FileDownloadHandler fileDownloadHandler = new FileDownloadHandler(entryPointDependencies);
                FileDownloadStrategy fileDownloadStrategy = new FileDownloadStrategy(context, fileDownloadHandler);
                ContentStackFactory contentStackFactory = new ContentStackFactory(entryPointDependencies, 1);
                SharedDownloadStrategy sharedDownloadStrategy = new SharedDownloadStrategy(context, contentStackFactory);
                // Reading the field triggers the class's static initialization.
                int count = EntryPointDependenciesImpl.DownloadStrategies.count;
                // DownloadStrategySelector receives the strategies in this order: zip helper, file
                // strategy, shared strategy, with DefaultDownloadStrategy last.
                List list = ArraysKt.asList(new DownloadStrategy[]{zipDownloadHelper, fileDownloadStrategy, sharedDownloadStrategy, new DefaultDownloadStrategy()});
                return new DownloadStrategySelector(list);
            }
            case 3:
                return new DownloadManagerFacade(entryPointDependencies.scope, new ServiceFactory(entryPointDependencies, 3), new ContentHandlerRef(entryPointDependencies, 2));
            case 4:
                // Returns the tab selected when invoke runs, not one fixed at construction.
                // RepositoryProvider key 1 passes a key-4 provider so its Multi2 can ask for the
                // current tab.
                return (TabSelection) entryPointDependencies.getTabs().selectedTab.getValue();
            case 5:
                // Key 5 builds nothing and hands back what the dependencies object's
                // siteConfigLoader field yields.
                return (SiteConfigLoader) entryPointDependencies.siteConfigLoader.getValue();
            // Every key other than 0 to 5, negative ones included, ends here and builds a
            // HelloRequestFactory.
            default: {
                ApiClient apiClient = (ApiClient) entryPointDependencies.apiClient.getValue();
                AppSettings appSettings = entryPointDependencies.getAppSettings();
                return new HelloRequestFactory(apiClient, appSettings);
            }
        }
    }
}
