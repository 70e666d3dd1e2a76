/*
 * Groups the dependencies the user menu is built from and resolves a UserMenuRepository from Koin
 * on demand. The repository is wrapped in a Kotlin Lazy backed by UserMenuProviderFunction kind 0.
 * The Koin lookup therefore happens on the first getKoinContext call, and its result is reused
 * afterwards.
 */
package app.usermenu;

import kotlinx.coroutines.CoroutineScope;

import kotlin.LazyKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import app.binding.UserMenuRepository;
import app.dependencies.AppCallbacks;
import app.dependencies.MenuState;
import app.dependencies.SectionProvider;
import app.dependencies.ServiceProvider;
import app.resources.ResourceProvider;
import app.ui.binding.MenuItemHandler;

public final class UserMenuComponent implements KoinComponent {
    public final CoroutineScope coroutineScope;
    public final ResourceProvider resourceProvider;
    public final SectionProvider sectionProvider;
    public final AppCallbacks.LinkClickCallback menuProvider;
    public final ServiceProvider menuRepository;
    /**
     * UserMenuCallback kind 0 passes the chosen link to this handler before dismissing the popup.
     */
    public final MenuItemHandler menuBinder;
    public final MenuState menuState;
    // Lazily resolved repository
    public final Object userMenuRepository;

    public UserMenuComponent(CoroutineScope coroutineScope, ResourceProvider resourceProvider, SectionProvider sectionProvider,
            AppCallbacks.LinkClickCallback menuProvider, ServiceProvider menuRepository, MenuItemHandler menuBinder,
            MenuState menuState) {
        this.coroutineScope = coroutineScope;
        this.resourceProvider = resourceProvider;
        this.sectionProvider = sectionProvider;
        this.menuProvider = menuProvider;
        this.menuRepository = menuRepository;
        this.menuBinder = menuBinder;
        this.menuState = menuState;
        this.userMenuRepository = LazyKt.lazy(new UserMenuProviderFunction(this, 0));
    }

    /** The binder registry the menu binds its list with. */
    public final UserMenuRepository getKoinContext() {
        // The field is typed Object, so it is cast back to kotlin.Lazy. The default lazy is
        // synchronized, so concurrent first calls resolve the repository once.
        return (UserMenuRepository) ((kotlin.Lazy) userMenuRepository).getValue();
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
