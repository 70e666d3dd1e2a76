/*
 * Mirrors a busy flag onto the busy box view of the connectivity message layout: true shows the
 * box and false hides it. Each value goes through create, which makes a new instance with the same
 * binding plus that value, and invokeSuspend then applies the value to the view.
 */
package app.content;

import android.view.View;
import app.databinding.ConnectivityMessageBinding;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.ConnectivityMessageViewModelBinder$bind$3", f = "ConnectivityMessageViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class BusyBoxVisibilityUpdater extends SuspendLambda implements Function2<Boolean, Continuation<? super Unit>, Object> {
    public final ConnectivityMessageBinding $binding;
    // The latest flag, stored by create and read back as a Boolean in invokeSuspend.
    public Object busy;

    public BusyBoxVisibilityUpdater(ConnectivityMessageBinding connectivityMessageBinding, Continuation<? super BusyBoxVisibilityUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.$binding = connectivityMessageBinding;
    }

    @Override
    public final Object invoke(Boolean bool, Continuation<? super Unit> continuation) {
        return ((BusyBoxVisibilityUpdater) (Object) create(bool, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        BusyBoxVisibilityUpdater busyBoxVisibilityUpdater = new BusyBoxVisibilityUpdater(this.$binding, (Continuation) continuation);
        busyBoxVisibilityUpdater.busy = obj;
        return (Continuation<Unit>) (Continuation) busyBoxVisibilityUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Boolean bool = (Boolean) this.busy;
        View view = this.$binding.busyBox;
        Intrinsics.checkNotNullExpressionValue(view, "busyBox");
        // A null flag stops here with a NullPointerException instead of falling through to one of
        // the two visibilities.
        Intrinsics.checkNotNull(bool);
        // 0 and 8 are View.VISIBLE and View.GONE, so a false flag also frees the box's layout
        // space instead of leaving a blank gap.
        view.setVisibility(bool.booleanValue() ? 0 : 8);
        return Unit.INSTANCE;
    }
}
