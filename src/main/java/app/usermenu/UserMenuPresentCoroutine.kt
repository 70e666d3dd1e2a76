/*
 * Builds a user-menu popup anchored to a header view and keeps the calling coroutine suspended
 * while the menu is open. present sizes the popup. It takes the repository's current theme, or a
 * theme from resources, and builds a footer view model when there are footer items. Then it hands
 * everything to UserMenuInnerCoroutine, which moves to the main dispatcher and calls
 * ShowUserMenuCoroutine.show. show binds the list, displays the popup and ties its dismissal to
 * cancelling the scope. It then collects enabled-state changes into menuState until that
 * cancellation ends the collection.
 */
package app.usermenu

import android.accessibilityservice.AccessibilityServiceInfo
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.MenuFooter
import app.api.UserMenuResponse
import app.databinding.UserMenuListBinding
import app.provider.ServiceCallback
import app.theme.MenuTheme
import app.ui.binding.FooterTheme
import app.ui.binding.MenuFooterViewModel
import app.ui.binding.ThemedMenuFooter
import app.ui.flow.enabledChanges
import app.viewbinding.ViewModelBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Anchors popup window for User Menu to header, and executes load Coroutine required to populate UI.
 */
internal class UserMenuPresentCoroutine(
    val presenter: UserMenuComponent,
    val menuItems: MenuFooter?,
    val menuData: UserMenuResponse,
) {
    suspend fun present() {
        val activity = presenter.sectionProvider() as AppCompatActivity

        // If the anchor view isn't in the activity's layout, present returns without creating or
        // showing a popup.
        val anchorView = activity.findViewById<View>(2131296331) ?: return
        val popupWindow = PopupWindow()
        popupWindow.width = presenter.resourceProvider.dimension(2131165982).toInt()
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.isFocusable = true

        // A null current theme falls back to resources, but a non-null value of another type makes
        // the cast throw.
        val providedColors = (presenter.menuRepository.current() as MenuTheme?) ?: MenuTheme.fromResources(presenter.resourceProvider)
        // No footer is built when menuItems is null, and the footer's three colours are copied
        // from the chosen theme.
        val footerViewModel = if(menuItems == null) null
            else {
                val menuRepository = UserMenuCallback(0, presenter, popupWindow)
                MenuFooterViewModel(ThemedMenuFooter(menuItems,
                    FooterTheme(providedColors.primaryColor, providedColors.secondaryColor, providedColors.accentColor)
                ), menuRepository)
            }

        // coroutineScope makes present wait until the shown menu's work completes or is cancelled,
        // so the caller stays suspended while the popup is open.
        coroutineScope {
            UserMenuInnerCoroutine(
                presenter, menuData, providedColors, activity, footerViewModel, popupWindow, anchorView
            ).run()
        }
    }

    /**
     * Shows the user menu popup window on the main dispatcher.
     */
    class UserMenuInnerCoroutine(val presenter: UserMenuComponent,
                                 val menuData: UserMenuResponse,
                                 val theme: MenuTheme,
                                 val activity: AppCompatActivity,
                                 val footer: MenuFooterViewModel?,
                                 val window: PopupWindow,
                                 val view: View
    ) {
        suspend fun run() {
            // On the main thread, immediate: the menu's closing then reaches menuState before the dismissal cancels it.
            withContext(Dispatchers.Main.immediate) {
                ShowUserMenuCoroutine(
                    presenter, menuData, theme, activity, footer, window, view
                ).show(this)
            }
        }
    }

    /**
     * Does the display work inside the main-dispatcher scope it is given, and doesn't return while
     * enabled-state changes keep being collected.
     */
    class ShowUserMenuCoroutine(val presenter: UserMenuComponent,
                                val menuData: UserMenuResponse,
                                val theme: MenuTheme,
                                val activity: AppCompatActivity,
                                val footer: MenuFooterViewModel?,
                                val window: PopupWindow,
                                val view: View)
    {
        suspend fun show(scope: CoroutineScope){
            // True when a spoken-feedback accessibility service is enabled
            val autoFocus = try {
                val manager = activity.getSystemService(AccessibilityManager::class.java)
                manager != null && manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)?.isNotEmpty() == true
            } catch (e: Throwable) {
                false
            }
            val viewModel = UserMenuSectionViewModel(presenter.resourceProvider, menuData, theme, autoFocus, presenter.menuProvider, ServiceCallback(1, presenter, window), footer)
            // Inflated without a parent, so the view has no parent when it becomes the popup's
            // content view.
            val rootView = activity.layoutInflater.inflate(2131493034, null, false)
                ?: throw NullPointerException("rootView")
            // The inflated root must be a RecyclerView, or this cast throws.
            val layout = rootView as RecyclerView
            val binding = UserMenuListBinding(layout)
            // The binder factory is looked up by the view model's class, and a missing entry
            // throws with both the class and the instance in the message.
            val binderProvider = presenter.koinContext.binders[UserMenuSectionViewModel::class.java]
                ?: throw Exception("Unhandled ViewModel type: ${UserMenuSectionViewModel::class.java}, actual ViewModel: $viewModel")
            @Suppress("UNCHECKED_CAST")
            val binder = binderProvider() as ViewModelBinder<UserMenuListBinding, UserMenuSectionViewModel>
            // bind is given the same scope that the dismiss listener cancels.
            binder.bind(scope, binding, viewModel)

            window.contentView = layout
            window.showAsDropDown(view)
            // Dismissing the popup cancels the scope passed to show, which stops the collection
            // below.
            window.setOnDismissListener { scope.cancel() }

            val observer = UserMenuEnabledCollector(presenter)
            // Suspends here, and each emitted value is passed to menuState through the collector.
            layout.enabledChanges().collect(observer)
        }
    }

    /**
     * Delivers latest enabled state for user menu to UserMenuComponent
     */
    class UserMenuEnabledCollector(private val presenter: UserMenuComponent): FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null or non-Boolean emission makes this cast throw, which fails the collection.
            val boolValue = value as Boolean
            presenter.menuState(boolValue)
        }
    }

    /**
     * Dismisses provided popup window.
     */
    class DismissPopupCoroutine(private val window: PopupWindow) {
        /**
         * Dismissing a window shown by show fires its dismiss listener and cancels that menu's
         * scope; dismiss must be called on the UI thread, and this method doesn't switch
         * dispatcher.
         */
        suspend operator fun invoke() {
            window.dismiss()
        }
    }

}
