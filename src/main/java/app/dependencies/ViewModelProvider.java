/*
 * Builds view-model level parts for EntryPointDependenciesImpl by key. Key 0 gives an analytics
 * object, 1 a CommunicateRepository, 2 a UserMenuComponent and 3 the ContentEventHandler that ties
 * together the pipeline, presenters, login, tabs and badges. Any other key gives the site config
 * held right now. Inputs are read through the dependencies object's getters, or through getValue()
 * on its fields, when invoke runs, so one key can pull in many other parts. Several inputs are
 * passed as method or property references that are called later, not as values taken now.
 */
package app.dependencies;

import kotlinx.coroutines.CoroutineScope;

import H4.M_2;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.Flow;

import app.activity.ActivityProvider;
import app.analytics.AnalyticsFactory;
import app.analytics.AnalyticsTracker;
import app.api.HttpClients;
import app.api.SiteRequestRepository;
import app.navigation.BottomNavigationViewModel;
import app.navigation.ContentTabBottomNavigationViewModel;
import app.badge.BadgeState;
import app.communicate.CommunicateApi;
import app.communicate.CommunicateRepository;
import app.content.Multi2;
import app.content.ContentEventHandler;
import app.content.ContentFlowMapper;
import app.content.ContentPipelineNavigator;
import app.content.LoginWorkflowDependencies;
import app.renvitro.RenviTroFactory;
import app.login.LoginResponseHandler;
import app.login.LoginSession;
import app.ui.binding.LiveDataUpdater;
import app.ui.binding.ScreenViewModel;
import app.main.TabManager;
import app.main.TabState;
import app.menu.MenuLinkRouter;
import app.usermenu.UserMenuComponent;
import modal.ModalContentPresenter;
import app.resources.AppResources;
import app.theme.SiteTheme;
import app.api.SiteConfigApiResponse;
import app.siteconfig.SiteConfigFlow;
import app.api.ApiSequencer;
import app.storage.StorageRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ViewModelProvider implements Function0 {
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public ViewModelProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int key = this.key;
        EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
        switch (key) {
            case 0:
                // This is the same construction as ServiceProvider key 3, and each call builds a
                // new analytics object.
                return AnalyticsFactory.Default.create(entryPointDependencies.context, entryPointDependencies.getAnalytics());
            case 1: {
                StateFlow communicateConfig = entryPointDependencies.getSiteConfigManager().communicateConfig;
                M_2 communicateFlow = new M_2(communicateConfig, 0);
                // The client fetched here becomes the bound receiver of the reference, so later
                // communicate requests go through this client object.
                OkHttpClient client = HttpClients.getClient();
                Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
                EntryPointDependenciesImpl.CommunicateGetRequestReference communicateGetRequest = new EntryPointDependenciesImpl.CommunicateGetRequestReference(2, client, CommunicateApi.class, "communicateGetRequest",
                        "communicateGetRequest(Lokhttp3/OkHttpClient;Lmodolabs/kurogo/api/updated/communicate/CommunicateRequest;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                        1);
                return new CommunicateRepository(communicateFlow, communicateGetRequest);
            }
            case 2: {
                // The user menu gets onClickMenuLink as a reference bound to this router, so link
                // clicks reach the router resolved here.
                MenuLinkRouter menuLinkRouter = (MenuLinkRouter) entryPointDependencies.menuLinkRouter.getValue();
                EntryPointDependenciesImpl.MenuLinkClickReference onClickMenuLink = new EntryPointDependenciesImpl.MenuLinkClickReference(1, menuLinkRouter, MenuLinkRouter.class, "onClickMenuLink",
                        "onClickMenuLink(Lmodolabs/kurogo/api/updated/MenuLink;)V", 0);
                CoroutineScope scope = entryPointDependencies.scope;
                AppResources appResources = entryPointDependencies.getAppResources();
                ActivityProvider activityProvider = entryPointDependencies.getActivityProvider();
                UserMenuActivityReference getActivity = new UserMenuActivityReference(1, activityProvider, ActivityProvider.class, "getActivity",
                        "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
                // ServiceProvider key 4 gives the menu theme from the current site config, or null
                // before any config is loaded.
                ServiceProvider serviceProvider = new ServiceProvider(entryPointDependencies, 4);
                LiveDataUpdater liveDataUpdater = new LiveDataUpdater(entryPointDependencies, 1);
                // updateAppLockSplashForUserMenu is bound to the dependencies object, so the user
                // menu can change the app-lock splash through it by passing a boolean.
                UpdateAppLockSplashReference updateAppLockSplash = new UpdateAppLockSplashReference(1, entryPointDependencies, EntryPointDependenciesImpl.class, "updateAppLockSplashForUserMenu",
                        "updateAppLockSplashForUserMenu(Z)V", 0);
                return new UserMenuComponent(scope, appResources, getActivity, onClickMenuLink, serviceProvider, liveDataUpdater, updateAppLockSplash);
            }
            case 3: {
                // Key 3 builds the content coordinator. The login workflow is assembled first from
                // login config, events, site state, session, key generation, login response
                // handling, analytics and URL creation.
                // The login requests of the user (the user menu's login and logout links).
                Flow loginRequests = entryPointDependencies.loginRequests;
                MutableSharedFlow events = entryPointDependencies.events;
                M_2 eventFlow = new M_2(events, 0);
                StateFlow siteState = entryPointDependencies.getSiteConfigManager().siteState;
                // This is a property reference on siteState, so each call reads the state current
                // at that moment, not the state at construction.
                EntryPointDependenciesImpl.SiteStateValueReference siteStateValue = new EntryPointDependenciesImpl.SiteStateValueReference(siteState, StateFlow.class, "value", "getValue()Ljava/lang/Object;", 0);
                // The session and storage repository are resolved here, before the workflow
                // exists, so building this handler resolves them as well.
                LoginSession loginSession = (LoginSession) entryPointDependencies.loginSession.getValue();
                StorageRepository storageRepository = (StorageRepository) entryPointDependencies.storageRepository.getValue();
                // generateNewKey is bound to the storage repository resolved here, so the workflow
                // can call it without holding the repository.
                EntryPointDependenciesImpl.GenerateNewKeyReference generateNewKey = new EntryPointDependenciesImpl.GenerateNewKeyReference(0, storageRepository, StorageRepository.class, "generateNewKey", "generateNewKey()Z", 8);
                LoginResponseHandler loginResponseHandler = (LoginResponseHandler) entryPointDependencies.loginResponseHandler.getValue();
                // Login API responses go to this response handler instance through the bound
                // reference.
                EntryPointDependenciesImpl.LoginApiResponseReference onLoginApiResponse = new EntryPointDependenciesImpl.LoginApiResponseReference(1, loginResponseHandler, LoginResponseHandler.class, "onLoginApiResponse",
                        "onLoginApiResponse(Lmodolabs/kurogo/api/updated/LoginApiResponse;)V", 0);
                // A key-3 ServiceProvider builds a new analytics object each time it is invoked.
                ServiceProvider analyticsProvider = new ServiceProvider(entryPointDependencies, 3);
                AnalyticsTracker analyticsTracker = entryPointDependencies.analyticsTracker;
                RenviTroFactory renviTroFactory = RenviTroFactory.INSTANCE;
                // URL strings become RenviTro objects through create on the single
                // RenviTroFactory.INSTANCE.
                EntryPointDependenciesImpl.CreateRenviTroReference createRenviTro = new EntryPointDependenciesImpl.CreateRenviTroReference(1, renviTroFactory, RenviTroFactory.class, "create",
                        "create(Ljava/lang/String;)Lmodolabs/kurogo/renvitro/RenviTro;", 0);
                LoginWorkflowDependencies loginWorkflow = new LoginWorkflowDependencies(loginRequests, eventFlow, siteStateValue, loginSession, generateNewKey, onLoginApiResponse, analyticsProvider, analyticsTracker, createRenviTro);
                CoroutineScope scope = entryPointDependencies.scope;
                ApiSequencer siteConfigManager = entryPointDependencies.apiSequencer();
                ContentPipelineNavigator pipelineNavigator = entryPointDependencies.getPipelineNavigator();
                Multi2 contentEventHandler = (Multi2) entryPointDependencies.contentEventHandler.getValue();
                ModalContentPresenter modalPresenter = entryPointDependencies.getModalPresenter();
                ModalContentPresenter loginPresenter = entryPointDependencies.getLoginPresenter();
                // The remaining inputs are all read, in this order, before the constructor runs,
                // so each one is resolved even if the handler only uses it later.
                SiteRequestRepository requestQueue = (SiteRequestRepository) entryPointDependencies.requestQueue.getValue();
                Flow<SiteTheme> screens = entryPointDependencies.getScreens();
                UserMenuComponent userMenuComponent = (UserMenuComponent) entryPointDependencies.userMenuComponent.getValue();
                ScreenViewModel tabManager = entryPointDependencies.screenViewModel();
                TabState tabState = (TabState) entryPointDependencies.tabState.getValue();
                BottomNavigationViewModel badgeCounter = (BottomNavigationViewModel) entryPointDependencies.badgeCounter.getValue();
                ContentTabBottomNavigationViewModel badgeRepository = (ContentTabBottomNavigationViewModel) entryPointDependencies.badgeRepository.getValue();
                app.screen.NavigationMenuViewModel tabEvents = (app.screen.NavigationMenuViewModel) entryPointDependencies.tabEvents.getValue();
                BadgeState.Empty emptyBadge = BadgeState.Empty.INSTANCE;
                // Starting the badge flow with BadgeState.Empty gives combine a badge value at
                // once, so the output does not wait for the first message badge.
                Flow emptyBadges = FlowKt.flowOf(emptyBadge);
                Flow messageBadges = entryPointDependencies.getSiteConfigManager().messageBadges;
                // merge interleaves both sources, so the initial empty state is followed by
                // message badges as they arrive.
                Flow badges = FlowKt.merge(emptyBadges, new M_2(messageBadges, 4));
                SiteConfigFlow messagingConfig = entryPointDependencies.getSiteConfigManager().messagingConfig;
                ContentFlowMapper badgeEnabled = new ContentFlowMapper(messagingConfig, 2);
                MessageBadgeConfiguration messageBadgeConfiguration = new MessageBadgeConfiguration(3, null);
                // combine emits only after both the badges and the enabled flag have emitted, then
                // again whenever either one changes. MessageBadgeConfiguration turns each pair
                // into the badge state, or into BadgeState.Empty when the flag is false.
                Flow badgeConfiguration = FlowKt.combine(badges, badgeEnabled, messageBadgeConfiguration);
                // The handler receives the tab state's content field rather than the TabState
                // itself, together with the badge configuration flow built just above.
                return new ContentEventHandler(scope, siteConfigManager, pipelineNavigator, contentEventHandler, loginWorkflow, modalPresenter, loginPresenter, requestQueue, screens, userMenuComponent, tabManager, tabState.content, badgeCounter, badgeRepository, tabEvents, badgeConfiguration);
            }
            default:
                // Returns the site config held at the time of the call, or null if none is loaded
                // yet.
                return (SiteConfigApiResponse) entryPointDependencies.getSiteConfigManager().siteConfig.state.getValue();
        }
    }
}
