package app.usermenu;

import app.binding.UserMenuRepository;

import c.C_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Zero-argument function. Kind 0 resolves the UserMenuRepository for a UserMenuComponent source;
 * any other kind calls a() on its source and returns Unit.
 */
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
                return ((Object) component instanceof r6.b_2 ? ((r6.b_2) (Object) component).a() : r6.a_2.a_3.a().a.b)
                    .a(Reflection.getOrCreateKotlinClass(UserMenuRepository.class), null);
            }
            default: {
                ((C_2) source).a();
                return Unit.INSTANCE;
            }
        }
    }
}
