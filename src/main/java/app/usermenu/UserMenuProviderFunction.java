/*
 * Serves as a no-argument function with two uses picked by kind. Kind 0 looks up the
 * UserMenuRepository for a UserMenuComponent and backs that component's lazy field; any other kind
 * sends a back press to an OnBackPressedDispatcher.
 */
package app.usermenu;

import app.binding.UserMenuRepository;

import androidx.activity.OnBackPressedDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

public final class UserMenuProviderFunction extends Lambda implements Function0 {
    public final int kind;
    public final Object source;

    public UserMenuProviderFunction(Object source, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Resolves the repository from the component's own scope, or else from the root scope
                UserMenuComponent component = (UserMenuComponent) source;
                // UserMenuComponent implements only KoinComponent, so the lookup goes to the root
                // scope, with no qualifier and no parameters.
                return ((Object) component instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) component).getScope() : KoinComponent.DefaultImpls.getKoin(component).getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(UserMenuRepository.class), null, null);
            }
            default: {
                ((OnBackPressedDispatcher) source).onBackPressed();
                return Unit.INSTANCE;
            }
        }
    }
}
