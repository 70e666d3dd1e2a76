/*
 * Maps each view model class to two lazily invoked producers: one makes the binder for it, the
 * other yields the generated ViewBinding inflate function for its layout. Both maps come from the
 * companion's default functions unless the constructor is given others, and binders hands out the
 * very same map as factories, so BinderServices callers and direct users of factories read one
 * table. Every map value is a lambda, so nothing is built until a caller invokes it, and entries
 * written as a constructor call give a fresh binder on each invocation. declare puts one shared
 * instance into a Koin module under all five of its lookup types.
 */
package welbemex.kurogo.content.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.api.ComponentFactory
import app.api.GlobalServiceFactory
import app.api.MiscServiceFactory
import app.api.ResourceFactory
import app.api.TimerFactory
import app.binding.UserMenuRepository
import app.content.ConnectivityMessageBinder
import app.content.ConnectivityMessageViewModel
import app.databinding.CloseUserMenuViewModelBinding
import app.databinding.ConnectivityMessageBinding
import app.databinding.ContentViewModelBinding
import app.databinding.InternalBrowserBinding
import app.databinding.MenuFooterBinding
import app.databinding.SearchViewModelBinding
import app.databinding.NavigationMenuLinkBinding
import app.databinding.UserMenuListBinding
import app.databinding.UserMenuSectionHeadingViewModelBinding
import app.databinding.UserMenuSectionLinkViewModelBinding
import app.databinding.WebContentViewModelBinding
import app.ui.binding.BrowserControlViewModel
import app.ui.binding.ContentBinder
import app.ui.binding.InternalBrowserControlViewBinder
import app.ui.binding.MenuFooterViewBinder
import app.ui.binding.MenuFooterViewModel
import app.ui.binding.NavigationMenuLinkViewBinder
import app.ui.binding.NavigationMenuLinkViewModel
import app.ui.binding.NavigationViewModel
import app.ui.binding.SearchViewModel
import app.ui.binding.ScreenViewModel
import app.ui.binding.ScreenViewModelBinder
import app.ui.binding.SplashViewBinder
import app.ui.binding.SplashViewModel
import app.ui.binding.SplashViewModelBinder
import app.ui.binding.TabbedContentViewBinder
import app.ui.binding.TabbedContentViewModel
import app.ui.binding.WebContentViewModel
import app.ui.binding.WebViewBinder
import app.ui.binding.WebViewViewModel
import app.ui.binding.core.ViewModelBinder
import app.ui.core.ScreenHelper
import app.ui.viewmodel.BinderServices
import app.usermenu.CloseUserMenuItemViewModel
import app.usermenu.ToolbarViewBinder
import app.usermenu.UserMenuSectionHeadingViewModel
import app.usermenu.UserMenuSectionHeadingViewModelBinder
import app.usermenu.UserMenuSectionLinkViewModel
import app.usermenu.UserMenuSectionLinkViewModelBinder
import app.usermenu.UserMenuSectionViewModel
import app.ui.list.ViewModelListBinder
import app.ui.list.NavigationMenuListBinder
import app.screen.NavigationMenuViewModel
import binders.BinderDependency
import binders.BinderRegistry
import databinding.SplashBinding
import databinding.TabbedContentBinding
import org.koin.core.module.Module
import org.koin.dsl.binds

/**
 * The binder of each view model class (factories, also seen as binders) and the layout each is shown in
 * (inflaters). Lookups use the view model's exact class.
 */
class BinderFactory(
    val factories: Map<Class<*>, () -> ViewModelBinder<*, *>> = defaultFactories(),
    override val inflaters: Map<Class<*>, () -> (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding> = defaultInflaters(),
) : BinderServices, ScreenHelper, UserMenuRepository {
    /**
     * Returns the factories map itself, not a copy, so a custom map passed to the constructor
     * changes both lookups at once.
     */
    override val binders: Map<Class<*>, () -> ViewModelBinder<*, *>>
        get() = factories

    /**
     * The defaults are functions, not stored maps, so every BinderFactory built with default
     * arguments gets its own newly built maps.
     */
    companion object {
        /**
         * ScreenViewModel and WebViewViewModel have a binder here but no entry in
         * defaultInflaters, so an inflater lookup for either of them returns null.
         */
        @JvmStatic
        fun defaultFactories(): Map<Class<*>, () -> ViewModelBinder<*, *>> = mapOf(
            ScreenViewModel::class.java to { ComponentFactory(2).invoke() as ScreenViewModelBinder },
            SplashViewModel::class.java to { SplashViewBinder() },
            TabbedContentViewModel::class.java to { TabbedContentViewBinder() },
            NavigationViewModel::class.java to { GlobalServiceFactory(2).invoke() as SplashViewModelBinder },
            WebContentViewModel::class.java to { ContentBinder() },
            WebViewViewModel::class.java to { WebViewBinder() },
            BrowserControlViewModel::class.java to { InternalBrowserControlViewBinder() },
            UserMenuSectionHeadingViewModel::class.java to { UserMenuSectionHeadingViewModelBinder() },
            NavigationMenuLinkViewModel::class.java to { ResourceFactory(2).invoke() as NavigationMenuLinkViewBinder },
            ConnectivityMessageViewModel::class.java to { ResourceFactory(1).invoke() as ConnectivityMessageBinder },
            MenuFooterViewModel::class.java to { TimerFactory(2).invoke() as MenuFooterViewBinder },
            SearchViewModel::class.java to { MiscServiceFactory(1).invoke() as ToolbarViewBinder },
            CloseUserMenuItemViewModel::class.java to { ToolbarViewBinder(0) },
            UserMenuSectionLinkViewModel::class.java to { UserMenuSectionLinkViewModelBinder() },
            UserMenuSectionViewModel::class.java to {
                // The list binder takes its children from the section's items and keeps only
                // ViewModel instances; for items made of a ViewModel and a String, only the
                // ViewModel is bound. filterIsInstance returns a new list, so the section's own
                // list is left as it is.
                ViewModelListBinder<UserMenuSectionViewModel> { menu -> menu.items.filterIsInstance<ViewModel>() }
            },
            NavigationMenuViewModel::class.java to { NavigationMenuListBinder() },
        )

        /**
         * Each value is a function reference to a generated binding's inflate(LayoutInflater,
         * ViewGroup?, Boolean), wrapped in a lambda so the reference is taken only when it is
         * asked for. UserMenuSectionViewModel and NavigationMenuViewModel share the same
         * UserMenuListBinding layout.
         */
        @JvmStatic
        fun defaultInflaters(): Map<Class<*>, () -> (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding> = mapOf(
            SplashViewModel::class.java to { SplashBinding::inflate },
            TabbedContentViewModel::class.java to { TabbedContentBinding::inflate },
            NavigationViewModel::class.java to { ContentViewModelBinding::inflate },
            WebContentViewModel::class.java to { WebContentViewModelBinding::inflate },
            BrowserControlViewModel::class.java to { InternalBrowserBinding::inflate },
            UserMenuSectionHeadingViewModel::class.java to { UserMenuSectionHeadingViewModelBinding::inflate },
            NavigationMenuLinkViewModel::class.java to { NavigationMenuLinkBinding::inflate },
            ConnectivityMessageViewModel::class.java to { ConnectivityMessageBinding::inflate },
            MenuFooterViewModel::class.java to { MenuFooterBinding::inflate },
            SearchViewModel::class.java to { SearchViewModelBinding::inflate },
            CloseUserMenuItemViewModel::class.java to { CloseUserMenuViewModelBinding::inflate },
            UserMenuSectionLinkViewModel::class.java to { UserMenuSectionLinkViewModelBinding::inflate },
            UserMenuSectionViewModel::class.java to { UserMenuListBinding::inflate },
            NavigationMenuViewModel::class.java to { UserMenuListBinding::inflate },
        )

        /** Declares one BinderFactory in module under every name the binders look it up by. */
        @JvmStatic
        fun declare(module: Module) {
            // single makes Koin create the BinderFactory once, on first resolution, and binds
            // registers that one instance for every listed type, so resolving ScreenHelper or
            // UserMenuRepository returns the same object as BinderServices.
            module.single { BinderFactory() } binds arrayOf(
                BinderRegistry::class, BinderDependency::class, BinderServices::class,
                ScreenHelper::class, UserMenuRepository::class,
            )
        }
    }
}
