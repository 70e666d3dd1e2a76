/*
 * Builds service parts for EntryPointDependenciesImpl by key. Key 0 gives a content analytics
 * service, 1 a request runner chain, 2 a menu link router and 3 an analytics object. Any other key
 * gives the current menu theme. current() returns exactly what invoke() returns. ViewModelProvider
 * uses key 4 for the user menu and key 3 for the login workflow.
 */
package app.dependencies;

import app.analytics.AnalyticsFactory;
import app.communicate.CommunicateRepository;
import app.content.ContentPipelineNavigator;
import app.helpers.ContentAnalyticsService;
import app.menu.MenuLinkRouter;
import modal.ModalContentPresenter;
import app.runner.CachedRequest;
import app.runner.CompositeRunner;
import app.api.SiteConfigApiResponse;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ServiceProvider implements app.login.DeviceInformation {
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public ServiceProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    /** The component now, as the user menu asks for its theme. */
    public final Object current() {
        return invoke();
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int key = this.key;
        EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
        switch (key) {
            case 0:
                return new ContentAnalyticsService(entryPointDependencies.context, entryPointDependencies.getAppResources());
            case 1: {
                CachedRequest cachedRequest = new CachedRequest((CommunicateRepository) entryPointDependencies.communicateRepository.getValue(), entryPointDependencies.getAppResources());
                // The runners are passed in order: DefaultRequestRunner first, then the cached
                // request built over the communicate repository.
                Function2[] runners = {EntryPointDependenciesImpl.DefaultRequestRunner.INSTANCE, cachedRequest};
                return new CompositeRunner(runners, null);
            }
            case 2:
                // Key 2 builds a router that can open a link in the modal presenter or the login
                // workflow (LoginLogoutMenuHandler). It can also add the link to the pipeline at the current index.
                return new MenuLinkRouter(new EntryPointDependenciesImpl.ModalShowReference(1, entryPointDependencies.getModalPresenter(), ModalContentPresenter.class, "show",
                        "show(Lmodolabs/kurogo/content/ContentRequest;)V", 0),
                        entryPointDependencies.getLoginLogoutMenuHandler(),
                        new EntryPointDependenciesImpl.AddContentRequestReference(1, entryPointDependencies.getPipelineNavigator(), ContentPipelineNavigator.class, "addContentRequestToPipelineAtCurrentIndex",
                        "addContentRequestToPipelineAtCurrentIndex(Lmodolabs/kurogo/content/ContentRequest;Z)V", 0));
            case 3:
                // This is the same construction as ViewModelProvider key 0: a new analytics object
                // from the context and the app's analytics.
                return AnalyticsFactory.Default.create(entryPointDependencies.context, entryPointDependencies.getAnalytics());
            default:
                // The theme comes from the site config held right now, so each call reflects the
                // latest loaded config.
                SiteConfigApiResponse siteConfigApiResponse = (SiteConfigApiResponse) entryPointDependencies.getSiteConfigManager().siteConfig.state.getValue();
                if (siteConfigApiResponse != null) {
                    return ScreenConfig.menuTheme(siteConfigApiResponse, entryPointDependencies.getAppResources());
                }
                // Before any site config is loaded this returns null, so callers get no theme.
                return null;
        }
    }
}
