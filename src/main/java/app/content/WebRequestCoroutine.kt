/*
 * Reads web content for a request on the IO dispatcher, builds a page navigation and page model
 * around it, and publishes a new WebContentViewModel to the navigation view model's events. The
 * page model takes the request's scope plus the runner's shared deps, and the steps then fill its
 * target, menu and navigation menu. A page loader is launched in the deps scope and a sidebar view
 * model in the page model's scope. The new view model keeps the previous one's scroll position and
 * replaces it on the request data. The secondary constructor casts untyped function values to the
 * typed ones the primary constructor stores.
 */
package app.content

import android.view.ViewGroup
import app.api.MappingFlowAdapter
import app.ui.binding.DispatchingFunction
import app.ui.binding.NavigationViewModel
import app.ui.binding.PageBinder
import app.ui.binding.PageLoader
import app.ui.binding.PageModel
import app.ui.binding.PageNavigation
import app.ui.binding.PageScriptRunner
import app.ui.binding.SidebarNavigationViewModel
import app.ui.binding.WebContentViewModel
import app.usermenu.UserMenuCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Coroutine body of ContentRequestRunner.handleWebRequest: loads the web content and binds a new page model to it.
internal class WebRequestCoroutine(
    private val requestHolder: NavigationViewModel,
    private val requestRunner: ContentRequestRunner,
    private val contentSource: ContentSource,
    private val requestData: RequestData,
    private val pipeline: Pipeline,
    private val config: AppConfig,
    private val isActivePipeline: (Pipeline) -> Boolean,
    private val updateToolbar: suspend (String) -> Unit,
    private val fullScreenContainer: () -> ViewGroup
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form ContentInitializeAction launches as a coroutine block (the completion is the coroutine's own).
     * That class declares the last three functions by the names and types of its decompiled form (onComplete,
     * onError, onRetry); what it holds and hands on are [isActivePipeline], [updateToolbar] and
     * [fullScreenContainer] (ContentRequestRunner makes it with them).
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        requestHolder: NavigationViewModel,
        requestRunner: ContentRequestRunner,
        contentSource: ContentSource,
        requestData: RequestData,
        pipeline: Pipeline,
        config: AppConfig,
        isActivePipeline: Function1<*, *>,
        updateToolbar: Function2<*, *, *>,
        fullScreenContainer: Function0<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    ) : this(
        requestHolder, requestRunner, contentSource, requestData, pipeline, config, isActivePipeline as (Pipeline) -> Boolean,
        updateToolbar as suspend (String) -> Unit, fullScreenContainer as () -> ViewGroup,
    )

    /**
     * The scope argument is not used; the jobs launched below run in deps.coroutineScope or the
     * page model's own scope, so their lifetimes follow those scopes rather than this call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val bindingData = this.requestHolder.events
        val deps = this.requestRunner.deps
        val responseHandler = this.requestRunner.responseHandler
        // This coroutine suspends until the read returns, then resumes on the caller's dispatcher,
        // where the setValue calls below run.
        val element = withContext(Dispatchers.IO) {
            responseHandler.readWebContent(contentSource)
        }
        val modelNav = this.requestData.scope
        val renviTro = this.config.renviTro

        // This single PageNavigation instance goes to the PageLoader, the sidebar view model and
        // the WebContentViewModel, so all three share one navigation object.
        val pageModel = PageNavigation(
            backNavigationFlow = MappingFlowAdapter(
                deps.lifecycleFlow,
                3
            )
        )
        // Only the scroll-back handler and the context callback are built here with this request's
        // scope or pipeline; the other fields come straight from deps.
        val pageModel2 = PageModel(
            pageNav = modelNav,
            webContentData = element,
            scrollBackHandler = PipelineSource(deps, this.pipeline),
            lifecycleFactory = deps.lifecycleFlow,
            contentContextFlow = deps.contentContextFlow,
            titleState = deps.titleState,
            settings = deps.settings,
            moduleModel = deps.moduleModel,
            scrollToTopTarget = deps.scrollToTopTarget,
            viewModelContext = ActivityCallback(
                1,
                deps,
                modelNav
            )
        )
        val pageLoader = PageLoader(
            navigationAction = pageModel,
            pageModel = pageModel2,
            bindingBuilder = deps
        )
        // launch returns at once, so the steps below do not wait for the loader to finish.
        deps.coroutineScope.launch { pageLoader() }
        val element2 = this.pipeline.pageView
        // The target ties the pipeline's page view to a dispatching function, a binder for this
        // model and a callback on the pipeline.
        pageModel2.target.setValue(
            ViewModelTarget(
                pageView = element2,
                activityAction = DispatchingFunction(
                    deps,
                    modelNav,
                    pageModel2,
                    0
                ),
                binder = PageBinder(
                    navigationViewModel = pageModel2,
                    bindingBuilder = deps,
                    pipeline = this.pipeline
                ),
                pageConfig = PipelineCallback(
                    this.pipeline,
                    2
                )
            )
        )
        pageModel2.menu.setValue(
            MenuViewModel(
                lifecycleScope = pageModel2.coroutineScope,
                settings = deps.settings,
                moduleModel = deps.securityModel,
                securityCodeAssigner = deps.securityCodeAssigner,
                userMenuCallback = UserMenuCallback(
                    3,
                    deps,
                    this.fullScreenContainer
                )
            )
        )
        // The navigation menu handler uses the same page view as the target above.
        pageModel2.navigationMenu.setValue(NavigationMenuHandler(element2))
        val sidebarViewModel = SidebarNavigationViewModel(
            pageModel2,
            this.isActivePipeline,
            this.pipeline,
            this.updateToolbar,
            pageModel
        )
        // The sidebar view model runs in the page model's scope, so its lifetime is tied to this
        // model.
        pageModel2.coroutineScope.launch { sidebarViewModel() }
        val viewModel = WebContentViewModel(
            pageModel = pageModel2,
            pageNav = pageModel,
            renviTro = renviTro
        )
        // The scroll position carries over only when both the previous view model and its model
        // are non-null; otherwise the new model keeps its default.
        val oldViewModel = requestData.webContentViewModel
        if (oldViewModel != null) {
            val oldPageModel = oldViewModel.model
            if (oldPageModel != null) {
                viewModel.model.scrollPosition = oldPageModel.scrollPosition
            }
        }
        // On the next call for the same request, this stored view model is read as the old one.
        this.requestData.webContentViewModel = viewModel
        // The check happens once, at this point, so a pipeline that is not active gets no
        // page-show script from this call.
        if (this.isActivePipeline(this.pipeline)) {
            viewModel.model.coroutineScope.launch {
                PageScriptRunner(
                    viewModel.model,
                    "window.kgoDeferred.add(\n    function () {\n        window.kurogo.triggerPageShow();\n    }\n); "
                )()
            }
        }
        // Publishing comes last, so observers receive a view model whose target, menus and scroll
        // position are already set.
        bindingData.setValue(viewModel)
    }
}
