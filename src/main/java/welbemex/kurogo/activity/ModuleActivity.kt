/*
 * Hosts the module's screen. On creation it may ask for the notification permission, wires the
 * content handler's flows once, binds the screen view model to the inflated layout through a
 * binder chosen by the view model's class, sets up edge-to-edge window colours, and routes any url
 * carried by the launching intent or a later one. Dependencies come from the entry-point object
 * held in the lazy viewModel field, and several callbacks forward to it: back presses, activity
 * results and focus changes. onResume reads application metadata to decide whether to start the
 * cookie cleanup service.
 */
package welbemex.kurogo.activity

import kotlinx.coroutines.launch

import H4.M_2
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.koin.android.ext.android.inject

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import api.CombinedFlow
import api.ReloadFilterFlow
import api.ResultErrorFlow
import api.ResultMapFlow
import api.StatusMapFlow
import api.UpdateFilterFlow

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

import content.ApiResultFlow
import content.ApiStateCombiner
import app.content.ConnectivityMessageViewModel
import content.ContentObserverTask
import content.ContentRefreshTask
import content.ContentReloadTransform
import content.ContentResultAction
import content.ContentSessionAction
import content.ContentStartTask
import content.ContentStateTask
import content.ContentUpdateAction
import content.ContentUpdateFlow
import content.NavigationAction
import content.NavigationRequest
import content.PipelineFlowBlock
import content.PipelineStateAction
import content.PipelineStateCombiner
import content.ScreenStateCombiner
import content.SessionEventAction
import content.SessionMonitorLaunchTask
import content.SessionRefreshAction
import content.SessionStateAction
import content.SessionStateCombiner
import content.SessionUserAction
import content.UrlRouteTask

import databinding.ActivityModuleBinding

import app.dependencies.EntryPointDependencies

import androidx.appcompat.app.AppCompatActivity

import hosting.ActivityResult
import hosting.ConnectivityMessageHandler
import hosting.ConnectivityMessageProvider
import hosting.NavigationProvider
import hosting.ScreenEventCollector
import hosting.ScreenStateCollector
import app.provider.ServiceProvider
import hosting.WindowInsetsHelper

import renvitro.RenviTroCreator

import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.content.viewbinding.BinderFactory
import welbemex.kurogo.content.viewbinding.ViewBinder
import welbemex.kurogo.cookies.AppExitCookieCleanupService

import navigation.TitleInfo

import platform.NavigationStateFlow
import platform.PermissionRequester
import platform.PermissionResultCallback

import screen.SplashState
import app.ui.binding.SplashType
import app.ui.binding.ConnectivityMessageStateBinder
import app.ui.core.launchCollectIn

import state.ContentStateHolder

import hosting.setValue

class ModuleActivity : AppCompatActivity() {
    /**
     * Built by ServiceProvider on first access; dependencies() casts its value to
     * EntryPointDependencies, so the first dependencies() call creates it and later calls reuse
     * it.
     */
    val viewModel: Lazy<*> = lazy(ServiceProvider(this, ZERO_VALUE))
    /**
     * inject() returns a lazy delegate, not the factory itself; onCreate casts this field to Lazy
     * and reads its value to reach the BinderFactory.
     */
    val binderRegistry: Any = inject<BinderFactory>()
    /**
     * Read in onCreate as a ConnectivityMessageViewModel, both for the LiveData message observer
     * and for the banner binder.
     */
    val session: Lazy<*> = lazy(ConnectivityMessageProvider(this, ZERO_VALUE))
    val navigation: Lazy<*> = lazy(NavigationProvider(this, ZERO_VALUE))

    fun dependencies(): EntryPointDependencies = viewModel.value as EntryPointDependencies

    /**
     * Turns an intent into a RenviTro and routes it. The intent data is used only when the intent
     * also has an action. If there is no action or data, or the data gives no url, the string
     * extra "url" is tried. With neither, nothing is routed.
     */
    fun handleIntent(intent: Intent) {
        // This check runs before the intent is read, so an uninitialised RenviTroCreator fails every
        // launch, not only ones carrying a url.
        if (RenviTroCreator.baseUrl == null || RenviTroCreator.context == null) {
            throw Exception("RenviTroCreator.init() must be called before calling create()")
        }
        val action = intent.action
        val uri = intent.data
        // Only an intent with both an action and data takes this branch; an intent with data but
        // no action falls through to the "url" extra.
        var url = if (action != null && uri != null) {
            val urlEntry = RenviTroCreator.create(uri.toString())
            // External urls skip the parameter rewrite and are returned as created, so they are
            // routed without the internal markers.
            if (urlEntry != null && !urlEntry.isExternal()) {
                val parameters = urlEntry.parameters
                // An existing _renvitro_type is kept. The "internal" type is set only when the
                // parameter is absent.
                if (parameters == null || !parameters.contains("_renvitro_type")) {
                    urlEntry.setParameter("_renvitro_type", "internal")
                }

                val navigationParent: String? =
                    urlEntry.queryParameters()["_renvitro_navigationparent"]?.let { it.lastOrNull() }
                // Example: a parent of "current" or "" becomes "internal", as does a missing key,
                // while any other value is kept; lastOrNull takes the final value when the key
                // repeats in the query.
                if (navigationParent.isNullOrEmpty() || navigationParent == "current") {
                    urlEntry.setParameter("_renvitro_navigationparent", "internal")
                }
            }
            urlEntry
        } else {
            null
        }
        // This also catches a create() that returned null for the intent data, so the extra is the
        // fallback in that case too.
        if (url == null) {
            url = intent.extras?.getString("url")?.let { RenviTroCreator.create(it) }
        }

        if (url != null) {
            val router = dependencies().urlRouter()
            // A url without a title gets an empty title string rather than null.
            val request = NavigationRequest(url, TitleInfo(url.title() ?: ""))
            // Routing is launched in the router's scope rather than this activity's
            // lifecycleScope.
            router.scope.launch(block = UrlRouteTask(router, url, request, null))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Android 13 and later the notification permission is requested only when not yet
        // granted; the answer comes back through onRequestPermissionsResult.
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                PermissionRequester.request(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                    PermissionResultCallback()
                )
            }
        }

        // The handler comes from dependencies, and its started flag decides whether the block
        // below runs; an activity that receives an already started handler skips straight to the
        // UI setup.
        val contentHandler = dependencies().contentEventHandler()
        val navigator = contentHandler.navigator
        val contentScope = contentHandler.scope
        val sequencer = contentHandler.apiSequencer
        // The content pipeline is wired up only once per handler.
        if (contentHandler.started.compareAndSet(false, true)) {
            val monitor = contentHandler.sessionMonitor
            val monitorScope = monitor.scope
            // The session monitor gets one launch task plus four collectors in its own scope, for
            // session states, refreshes, user state and events; states and user state are
            // deduplicated, so equal consecutive values are not handled twice.
            monitorScope.launch(block = SessionMonitorLaunchTask(monitor, null))
            M_2(monitor.sessionStates, 2).distinctUntilChanged().onEach(SessionStateAction(monitor, null)).launchIn(monitorScope)
            monitor.refreshes.onEach(SessionRefreshAction(monitor, null)).launchIn(monitorScope)
            monitor.session.userState.asFlow().distinctUntilChanged().onEach(SessionUserAction(monitor, null))
                .launchIn(monitorScope)
            monitor.events.onEach(SessionEventAction(monitor, null)).launchIn(monitorScope)

            val updateSource = contentHandler.updateSource
            val updates = updateSource.updates
            val firstUpdate = ContentUpdateFlow(UpdateFilterFlow(updates, 1), 0)
            // ContentUpdateAction runs for every update, including the first, which drop(1) then
            // removes from the reload path.
            val changedUpdates = M_2(updates, 1).onEach(ContentUpdateAction(updateSource, null)).drop(1)
            val reloads = merge(changedUpdates, ContentReloadTransform(ReloadFilterFlow(updateSource.reloads, 2), 0))
            // Each element of reloads is mapped through updateSource.reload(it) before merging
            // with firstUpdate; results from both paths reach ContentResultAction in the content
            // scope.
            merge(firstUpdate, reloads.map { updateSource.reload(it) }).onEach(ContentResultAction(contentHandler, null))
                .launchIn(contentScope)
            // Launched after the update collectors above have been launched.
            contentScope.launch(block = ContentStartTask(contentHandler, null))

            // The same results flow feeds three derived flows: result states here, errors for the
            // state holder, and ApiResultFlow for the pipeline.
            val results = sequencer.results
            val resultStates = ResultMapFlow(results, 1)
            val statusStates = StatusMapFlow(sequencer.statuses, 1)
            // combine emits nothing until both status and result flows have emitted once, then
            // emits again on each new value from either.
            val apiStates = combine(statusStates, resultStates, ApiStateCombiner(3, null))
            // Connectivity status is LiveData turned into a flow, so screen states wait for both a
            // connectivity value and an API state.
            val screenStates = combine(
                contentHandler.connectivity.status.asFlow(),
                apiStates,
                ScreenStateCombiner(3, null)
            )
            // This one holder is shared by the pipeline action, the session action and
            // ContentStateTask below.
            val stateHolder = ContentStateHolder(
                contentHandler.pageStates.distinctUntilChanged(),
                contentHandler.authentication.loginState.asFlow(),
                screenStates,
                ResultErrorFlow(results, 1)
            )
            // flow() is cold, so PipelineFlowBlock runs each time this flow is collected.
            val pipelineFlow = flow(PipelineFlowBlock(contentHandler, null))
            val apiResults = ApiResultFlow(results)
            // Only changes of the current screen pass through, so re-emitting the same screen does
            // not recompute pipeline state.
            val navigationStates = NavigationStateFlow(navigator.currentScreen, 1).distinctUntilChanged()
            val pipelineStates = CombinedFlow(
                arrayOf<kotlinx.coroutines.flow.Flow<*>>(apiResults, navigationStates, pipelineFlow),
                PipelineStateCombiner(4, null)
            )
            // Pipeline state is applied on the main dispatcher.
            pipelineStates.onEach(PipelineStateAction(stateHolder, null)).launchIn(contentScope + Dispatchers.Main)

            // Session state joins the pending and active sequencer flows with the handler's
            // session state; SessionStateCombiner also receives the handler itself.
            val sessionStates = CombinedFlow(
                arrayOf<kotlinx.coroutines.flow.Flow<*>>(M_2(sequencer.pending, 0), sequencer.active, contentHandler.sessionState),
                SessionStateCombiner(contentHandler, null)
            )
            sessionStates.onEach(ContentSessionAction(stateHolder, null)).launchIn(contentScope)
            contentScope.launch(block = ContentObserverTask(contentHandler, null))
            contentScope.launch(block = ContentRefreshTask(contentHandler, null))
            // The current screen is observed twice: here directly, and through navigationStates
            // inside the pipeline.
            navigator.currentScreen.onEach(NavigationAction(contentHandler, null)).launchIn(contentScope)
            contentScope.launch(block = ContentStateTask(contentHandler, stateHolder, null))
        }

        // The binder is looked up by the exact runtime class of the screen view model, so a
        // subclass without its own map entry throws.
        val screenViewModel = dependencies().screenViewModel()
        val binderFactory = (binderRegistry as Lazy<*>).value as BinderFactory
        val viewModelClass = screenViewModel.javaClass
        val createBinder = binderFactory.factories[viewModelClass] as Function0<*>?
            ?: throw Exception("Unhandled ViewModel type: $viewModelClass, actual ViewModel: $screenViewModel")
        // The factory is invoked on every onCreate, including when the pipeline wiring was
        // skipped.
        val binder = createBinder.invoke() as ViewBinder

        // Edge-to-edge setup with transparent status bar and default navigation bar scrims.
        val detectDarkMode = { res: Resources -> (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES }
        val statusBarStyle = Color.TRANSPARENT
        // Index 0 is the light-mode scrim and index 1 the dark-mode scrim.
        val navigationBarStyle = intArrayOf(Color.argb(0xe6, 0xFF, 0xFF, 0xFF), Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        val decorView = window.decorView
        val statusBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val navigationBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        // Example: API 27 in dark mode gives navigationBarStyle[1], API 29 or 30 gives a
        // transparent bar, and below 26 the dark scrim is used whatever the mode.
        val edgeToEdge: Int = if (sdkInt >= 30) {
            Color.TRANSPARENT
        } else if (sdkInt >= 29) {
            Color.TRANSPARENT
        } else if (sdkInt >= 28) {
            navigationBarStyle[if (navigationBarIsDark) 1 else 0]
        } else if (sdkInt >= 26) {
            navigationBarStyle[if (navigationBarIsDark) 1 else 0]
        } else {
            navigationBarStyle[1]
        }
        // Turning off decor fitting lets content draw behind the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = statusBarStyle
        window.navigationBarColor = edgeToEdge
        // Light-appearance icons are the inverse of dark mode: in light mode the flag is true, so
        // the bar shows dark icons.
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = !statusBarIsDark
        if (sdkInt >= 26) WindowInsetsControllerCompat(window, decorView).isAppearanceLightNavigationBars = !navigationBarIsDark
        // Cutout mode is ALWAYS from API 30 and SHORT_EDGES on 28 and 29; older versions keep the
        // default.
        if (sdkInt >= 28) window.attributes.layoutInDisplayCutoutMode = if (sdkInt >= 30) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        // Both collectors run in lifecycleScope, so they are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(block = ScreenEventCollector(screenViewModel, this, null))
        lifecycleScope.launch(block = ScreenStateCollector(screenViewModel, this, null))
        if (sdkInt >= 29) {
            WindowInsetsHelper.configure(window)
        }

        val binding = ActivityModuleBinding.inflate(layoutInflater)
        binder.bind(lifecycleScope, binding, screenViewModel)
        setContentView(binding.root)

        (session.value as ConnectivityMessageViewModel).messages.observe(
            this,
            ObserverAdapter(ConnectivityMessageHandler(this, ZERO_VALUE))
        )
        // The offline banner has its place on the screen while the device is offline.
        val connectivity = session.value as ConnectivityMessageViewModel
        launchCollectIn(connectivity.messageFlow, lifecycleScope, ConnectivityMessageStateBinder(binding, binderFactory, connectivity))

        // Root view states flow into the shared rootViewState for as long as lifecycleScope lives.
        lifecycleScope.launch(block = RootViewStateCollector(binding, this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        val intent = getIntent()

        // The launching intent is routed only after the UI is bound; intents for an existing
        // instance arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onBackPressed() {
        // The system back behaviour runs only when the app's back handler reports that it did not
        // consume the press.
        if (!dependencies().backHandler().handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Losing focus shows a blank splash only when obscuresOnFocusLoss is set; any other case,
        // including regaining focus, clears the splash with null.
        dependencies().screenViewModel().splash.setValue(
            if (!hasFocus && dependencies().obscuresOnFocusLoss()) SplashState(SplashType.Blank) else null
        )
    }

    override fun onResume() {
        super.onResume()
        val context: Context = KurogoApplication.context
        var runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>? = null
        var metaBundle: Bundle? = null
        try {
            metaBundle = KurogoApplication.context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            // Without metadata the cleanup stays disabled.
        }
        // Example: a string value " TRUE " is trimmed and parsed to true; a boolean-typed entry
        // makes getString return null, so getBoolean reads it instead; a missing key leaves the
        // flag null and disables cleanup.
        val enableCookieCleanup: Boolean? =
            if (metaBundle != null && metaBundle.containsKey("IsEnabledAggressiveSessionCookieClearance")) {
                val value = metaBundle.getString("IsEnabledAggressiveSessionCookieClearance")
                if (value != null) {
                    value.trim { it <= ' ' }.toBoolean()
                } else {
                    metaBundle.getBoolean("IsEnabledAggressiveSessionCookieClearance")
                }
            } else {
                null
            }
        if (enableCookieCleanup == true) {
            timber.log.Timber.d("Starting AppExitCookieCleanupService")
            val activityManager = getSystemService(ActivityManager::class.java)
            if (activityManager != null) {
                runningAppProcesses = activityManager.runningAppProcesses
            }
            if (runningAppProcesses != null) {
                // Only the first process entry is checked: the service starts when its importance
                // value is foreground or more important and the service is not already running.
                val mainAppProcess = runningAppProcesses.firstOrNull()
                if (mainAppProcess != null &&
                    mainAppProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    !AppExitCookieCleanupService.isRunning
                ) {
                    startService(
                        Intent(
                            this@ModuleActivity,
                            AppExitCookieCleanupService::class.java
                        )
                    )
                }
            }
            // Returning here means "Not starting" is logged only when the flag is off or absent;
            // "Starting" is logged even when the service ends up not being started.
            return
        }
        timber.log.Timber.d("Not starting AppExitCookieCleanupService")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // tryEmit does not suspend, which suits this non-coroutine callback; the result is wrapped
        // with its request and result codes.
        dependencies().activityResults().tryEmit(
            ActivityResult(
                requestCode,
                resultCode,
                data,
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Grant results and the request code go to PermissionRequester, which issued the
        // notification request in onCreate.
        PermissionRequester.onResult(grantResults, requestCode)
    }

    companion object {
        private const val ZERO_VALUE = 0
    }
}
