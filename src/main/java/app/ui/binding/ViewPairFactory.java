/*
 * Function reference to the Pair constructor, used as the combine transform for splash visibility
 * and insets. invoke pairs the flag with the Insets and ignores the continuation, since nothing
 * suspends.
 */
package app.ui.binding;

import androidx.core.graphics.Insets;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.AdaptedFunctionReference;

public final class ViewPairFactory extends AdaptedFunctionReference implements Function3 {
    public static final ViewPairFactory instance = new ViewPairFactory(3, Pair.class, "<init>", "<init>(Ljava/lang/Object;Ljava/lang/Object;)V", 4);

    @Override
    public final Object invoke(Object splashVisible, Object insets, Object continuation) {
        // Unboxing requires a non-null Boolean flag, because null would throw here.
        boolean visible = ((Boolean) splashVisible).booleanValue();
        Insets i = (Insets) insets;
        Continuation cont = (Continuation) continuation;
        return new Pair(Boolean.valueOf(visible), i);
    }

    public ViewPairFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
