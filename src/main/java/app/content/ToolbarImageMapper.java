/*
 * Picks the toolbar image for the current index from a list of RenviTro values, yielding null when
 * there is none. Each call builds a fresh instance holding the index and the list, then computes
 * the result right away without suspending.
 */
package app.content;

import app.renvitro.RenviTro;
import java.util.List;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$toolbarImage$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarImageMapper extends SuspendLambda implements Function3<Integer, List<? extends RenviTro>, Continuation<? super RenviTro>, Object> {
    public Integer index;
    public List imageUrls;

    public ToolbarImageMapper(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Integer num, List<? extends RenviTro> list, Continuation<? super RenviTro> continuation) {
        ToolbarImageMapper toolbarImageMapper = new ToolbarImageMapper(3, continuation);
        toolbarImageMapper.index = num;
        toolbarImageMapper.imageUrls = list;
        return toolbarImageMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Integer index = this.index;
        List imageUrls = this.imageUrls;
        // A null index fails here with a NullPointerException.
        Intrinsics.checkNotNull(index);
        // getOrNull returns null for an index outside the list, so index 3 on a three-item list,
        // or any negative index, gives null instead of throwing.
        return CollectionsKt.getOrNull(imageUrls, index);
    }
}
