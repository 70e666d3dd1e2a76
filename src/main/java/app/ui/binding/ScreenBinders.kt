/*
 * Binds the screen's shared views to the screen model's states. Small suspend functions turn flags
 * into visibility, fill the toolbar and the bottom bar, and swap the splash and the offline banner
 * in and out. Nested view models (the splash, the offline banner and the navigation menu) go
 * through ScreenHelper.bindInto. It picks a layout and a binder by the view model's runtime class,
 * empties the container, inflates the layout and binds it in the scope it is given. The bottom bar
 * is built once, on its first visible state, and from then on follows the item list, their badge
 * states and the selected tab through LiveData observers.
 */
package app.ui.binding

import M5.BackNavigation
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Transformations
import P5.BottomNavItem
import app.dependencies.DependenciesHolder
import app.navigation.BottomNavigationViewModel
import app.navigation.ContentTabBottomNavigationViewModel
import android.widget.ImageButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.images.ImageLoader
import app.R
import app.badge.BadgeState
import app.content.ConnectivityMessageViewModel
import app.databinding.ScreenBinding
import app.toolbar.NavigationMenuButton
import app.toolbar.ToolbarState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import app.usermenu.UserMenuModel
import app.ui.binding.core.ViewModelBinder
import app.ui.binding.core.inflateBinding
import app.ui.core.ScreenHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

// The parts of ScreenViewModelBinder.bind. Each is built as the compiled lambda was, with the binder's
// arguments and a completion slot the binder leaves null.

/** The splash flag as a Boolean; no value counts as no splash. */
class SplashVisibleTransform(arity: Int, completion: Continuation<*>?) :
    suspend (FlowCollector<Boolean>, Boolean?) -> Unit {
    /**
     * A null flag (no value yet) is emitted as false, so everything downstream gets a plain
     * Boolean.
     */
    override suspend fun invoke(collector: FlowCollector<Boolean>, visible: Boolean?) = collector.emit(visible == true)
}

/** Whether the toolbar state shows the toolbar. */
class ToolbarVisibleTransform(arity: Int, completion: Continuation<*>?) :
    suspend (FlowCollector<Boolean>, ToolbarState) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, state: ToolbarState) = collector.emit(state.visible)
}

/** Shows the splash container while the splash flag is set. */
class SplashBinder(private val binding: ScreenBinding, binder: ScreenViewModelBinder, completion: Continuation<*>?) :
    suspend (Boolean?) -> Unit {
    override suspend fun invoke(visible: Boolean?) {
        // Only an explicit true shows the container; null and false both set it to GONE, so it
        // takes no space.
        binding.splashContainer.visibility = if (visible == true) View.VISIBLE else View.GONE
    }
}

/** Shows the loading indicator while the screen loads. */
class LoadingBinder(private val binding: ScreenBinding, binder: ScreenViewModelBinder, completion: Continuation<*>?) :
    suspend (Boolean?) -> Unit {
    override suspend fun invoke(loading: Boolean?) {
        // The same rule as the splash applies here: null counts as not loading.
        binding.loadingIndicator.visibility = if (loading == true) View.VISIBLE else View.GONE
    }
}

/** Shows the bottom bar while it is wanted, with the container's bottom navigation items in it. */
class BottomBarBinder(private val binding: ScreenBinding, binder: ScreenViewModelBinder, completion: Continuation<*>?) :
    suspend (Boolean?) -> Unit {
    override suspend fun invoke(visible: Boolean?) {
        // Visibility is set before the container check, so the bar still shows or hides when no
        // dependency container exists yet.
        binding.bottomBar.visibility = if (visible == true) View.VISIBLE else View.GONE
        val container = DependenciesHolder.instance ?: return
        // The bar is built only once, because BottomNavigationBar adds its row to bottomBar and
        // childCount is 1 from then on. After that, later true values only change visibility. A
        // bar that is hidden before it was ever shown stays empty.
        if (visible == true && binding.bottomBar.childCount == 0) {
            BottomNavigationBar(binding.bottomBar, container.badgeCounter.value, container.badgeRepository.value)
        }
    }
}

/**
 * The bottom navigation bar: a button per item (its title, badge count and icon, the selected icon on the selected
 * tab); a tap clicks the item.
 */
class BottomNavigationBar(
    private val bar: ViewGroup,
    private val navigation: BottomNavigationViewModel,
    private val selected: ContentTabBottomNavigationViewModel,
) {
    /**
     * The row is the bar's only child from construction on, which is what BottomBarBinder's
     * childCount check relies on.
     */
    private val row = LinearLayout(bar.context).also { bar.addView(it) }
    /**
     * The bar's context must be a LifecycleOwner, or this cast throws ClassCastException; the
     * observers below live as long as that owner.
     */
    private val owner = bar.context as LifecycleOwner

    init {
        // A new item list rebuilds every button. A change of selection or of badge states only
        // repaints the existing buttons.
        navigation.items.observe(owner) { items -> show(items) }
        selected.selectedIndex.observe(owner) { update() }
        // The states of the items shown now: a new item list's states replace the last ones.
        Transformations.switchMap(navigation.itemStates) { it }.observe(owner) { update() }
    }

    private fun show(items: List<BottomNavItem>) {
        row.removeAllViews()
        for (item in items) {
            // Width 0 with weight 1 gives every button an equal share of the row: with four items,
            // each takes a quarter.
            row.addView(TextView(bar.context).apply {
                gravity = Gravity.CENTER
                // setPadding takes pixels, so the vertical padding is 16 px whatever the screen
                // density.
                setPadding(0, 16, 0, 16)
                // Each button's tap calls the click of its own item, which is captured when the
                // row is built.
                setOnClickListener { item.click() }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Repaints at once, so the new buttons get their titles, badges and icons without waiting
        // for the next state change.
        update()
    }

    private fun update() {
        // Reads the current values rather than the observed ones, so any of the three observers
        // can call this.
        val items = navigation.items.value.orEmpty()
        // itemStates holds a LiveData of the states; the inner value is the list, indexed like the
        // items.
        val states = navigation.itemStates.value?.value
        // The return below leaves update itself, not just this item, because forEachIndexed is
        // inline. Painting therefore stops at the first item with no view yet, as when a state
        // arrives before show has built the row.
        items.forEachIndexed { i, item ->
            val view = row.getChildAt(i) as? TextView ?: return
            // Selection compares the selected index with item.index, not with the position i.
            val isSelected = selected.selectedIndex.value == item.index
            // Only a Count state adds a number; a missing or other state leaves the plain title.
            // For example, an item titled Inbox with Count 3 reads "Inbox (3)".
            val count = (states?.getOrNull(i) as? BadgeState.Count)?.count
            view.text = if (count != null) "${item.title} ($count)" else item.title
            view.isSelected = isSelected
            // The selected button takes the toolbar_background colour as its text colour, and the
            // others take bottom_bar_text. A null icon leaves the button's previous drawable in
            // place.
            view.setTextColor(ContextCompat.getColor(bar.context, if (isSelected) R.color.toolbar_background else R.color.bottom_bar_text))
            (if (isSelected) item.selectedIcon else item.icon)?.let { view.setCompoundDrawablesWithIntrinsicBounds(0, it, 0, 0) }
        }
    }
}

/**
 * Shows the toolbar state: hidden without one, else its title, its image, its menu buttons and, for back navigation,
 * a back button. The toolbar takes the status bar's height as top padding, since the content then starts below it.
 */
class ToolbarBinder(private val binding: ScreenBinding, private val binder: ScreenViewModelBinder, completion: Continuation<*>?) :
    suspend (ToolbarState?) -> Unit {
    override suspend fun invoke(state: ToolbarState?) {
        val toolbar = binding.toolbar
        // A missing or hidden toolbar also hides the navigation-menu panel, which otherwise keeps
        // the visibility that bindNavigationMenu last gave it.
        if (state == null || !state.visible) {
            toolbar.visibility = View.GONE
            binding.navigationMenu.visibility = View.GONE
            return
        }
        // The listener is set again on every state and replaces the previous one. It changes only
        // the top padding and keeps the other three sides: a status bar 63 px high gives a top
        // padding of 63.
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            insets
        }
        toolbar.visibility = View.VISIBLE
        binding.toolbarTitle.text = state.title
        val back = binding.toolbarBackButton
        val navigation = state.navigation
        // Only BackNavigation shows the back button. Any other navigation also clears the click
        // listener, so the hidden button keeps no earlier action.
        if (navigation is BackNavigation) {
            back.visibility = View.VISIBLE
            back.setOnClickListener { navigation.action() }
        } else {
            back.visibility = View.GONE
            back.setOnClickListener(null)
        }
        bindUserMenu(binding.toolbarUserMenuButton, binding.toolbarUserMenuBadge, state.userMenu)
        bindNavigationMenu(state.navigationMenu)
        // The image view hides when the state has no image; the loader is called either way, with
        // null in that case.
        val image = state.image?.asString()
        binding.toolbarImage.visibility = if (image == null) View.GONE else View.VISIBLE
        ImageLoader.loadInto(binding.toolbarImage, image, 0)
        // Asks for a new insets pass so that the listener above applies its padding now.
        ViewCompat.requestApplyInsets(toolbar)
    }

    /** The user-menu button: its icon, its badge, its label (with the unread count) for accessibility; a tap opens the menu. */
    private fun bindUserMenu(button: ImageButton, badge: TextView, menu: UserMenuModel?) {
        // With no menu, the button and its badge are hidden and the old click listener is dropped.
        if (menu == null) {
            button.visibility = View.GONE
            badge.visibility = View.GONE
            button.setOnClickListener(null)
            return
        }
        button.visibility = View.VISIBLE
        button.setImageResource(menu.icon.drawableRes)
        // A menu without its own label falls back to the user_menu_open string.
        val label = menu.label ?: button.context.getString(R.string.user_menu_open)
        // Only a Count badge counts as unread; any other badge state gives 0. With the label
        // "Account" and 2 unread, the description reads "Account (2)" and the badge shows 2. With
        // 0 unread, the badge hides but still gets the text 0.
        val unread = (menu.badge as? BadgeState.Count)?.count ?: 0
        button.contentDescription = if (unread > 0) "$label ($unread)" else label
        badge.visibility = if (unread > 0) View.VISIBLE else View.GONE
        badge.text = unread.toString()
        button.setOnClickListener { menu.onClick() }
    }

    /**
     * The navigation-menu button: its label; a tap opens or closes the menu. The menu's list is bound once, in the
     * screen's panel, for as long as the screen lives.
     */
    private fun bindNavigationMenu(menu: NavigationMenuButton?) {
        val button = binding.toolbarNavigationMenuButton
        val panel = binding.navigationMenu
        button.visibility = if (menu == null) View.GONE else View.VISIBLE
        // The panel shares the button's visibility, so the menu list shows only while the toolbar
        // offers the button.
        panel.visibility = button.visibility
        if (menu == null) {
            button.setOnClickListener(null)
            return
        }
        button.text = menu.label
        // Each tap flips the menu's open value, from false to true and back.
        button.setOnClickListener { menu.menu.open.value = !menu.menu.open.value }
        // inflateBinding leaves the inflated layout in the panel, so childCount is non-zero
        // afterwards and later states don't bind again. The binding runs in the lifecycleScope of
        // the panel's context, which must be a LifecycleOwner, so it outlives this call and stops
        // with that owner.
        if (panel.childCount == 0) binder.bindInto(panel, menu.menu, (panel.context as LifecycleOwner).lifecycleScope)
    }
}

/**
 * Puts the current splash into the splash container: its layout and binder come from the registries by
 * the splash's class. The splash stays bound until the next one, or none, replaces it.
 */
class SplashStateBinder(
    private val binding: ScreenBinding,
    private val binder: ScreenViewModelBinder,
    completion: Continuation<*>?,
) : suspend (SplashViewModel?) -> Unit {
    override suspend fun invoke(splash: SplashViewModel?) {
        val container = binding.splashContainer
        // No splash empties the container; its visibility is left to SplashBinder.
        if (splash == null) {
            container.removeAllViews()
            return
        }
        // coroutineScope returns only after every coroutine the splash's binder launched in it has
        // ended. This call therefore keeps suspending while the splash is bound, and canceling it
        // stops the splash's collectors.
        coroutineScope { binder.bindInto(container, splash, this) }
    }
}

/**
 * Shows the offline banner in its place while the connectivity view model has a message (the device is
 * offline); without one the place is emptied and hidden.
 */
class ConnectivityMessageStateBinder(
    private val binding: ScreenBinding,
    private val registry: ScreenHelper,
    private val viewModel: ConnectivityMessageViewModel,
) : suspend (String?) -> Unit {
    override suspend fun invoke(message: String?) {
        val container = binding.connectivityMessageContainer
        // Only whether there is a message matters here: the banner binds the connectivity view
        // model, not the string.
        container.visibility = if (message == null) View.GONE else View.VISIBLE
        if (message == null) {
            container.removeAllViews()
            return
        }
        // As with the splash, coroutineScope keeps the banner's collectors running until this call
        // is canceled.
        coroutineScope { registry.bindInto(container, viewModel, this) }
    }
}

/** The same with the registries of this binder. */
internal fun ScreenViewModelBinder.bindInto(container: ViewGroup, viewModel: ViewModel, scope: CoroutineScope) =
    ((`serviceLocator$delegate` as Lazy<*>).value as ScreenHelper).bindInto(container, viewModel, scope)

/** Inflates the layout registered for the class of [viewModel] into [container] and binds it there in [scope]. */
internal fun ScreenHelper.bindInto(container: ViewGroup, viewModel: ViewModel, scope: CoroutineScope) {
    // Lookup is by exact runtime class, so a subclass of a registered view model has no entry of
    // its own and throws.
    val viewModelClass = viewModel.javaClass
    val inflate = inflaters[viewModelClass]?.invoke()
        ?: throw Exception("No layout for ViewModel type: $viewModelClass, actual ViewModel: $viewModel")
    // Both registries are checked before anything is inflated, so a missing entry throws and
    // leaves the container's current views in place.
    val createBinder = binders[viewModelClass]
        ?: throw Exception("Unhandled ViewModel type: $viewModelClass, actual ViewModel: $viewModel")
    // Empties the container and inflates the layout into it as its only child.
    val viewBinding = inflateBinding(container, inflate)
    // The cast is unchecked: a binder registered for this class but expecting another binding type
    // fails with ClassCastException once bind runs.
    @Suppress("UNCHECKED_CAST")
    (createBinder() as ViewModelBinder<ViewBinding, ViewModel>).bind(scope, viewBinding, viewModel)
}
