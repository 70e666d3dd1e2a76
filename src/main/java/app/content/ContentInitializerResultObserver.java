/*
 * Reacts to each pipeline state by moving the bottom navigation's selected tab to the state's
 * active pipeline index. The outer lambda receives the state through create, reads the index and
 * launches ResultPoster on the main dispatcher in the handler's scope. ResultPoster then writes
 * that index into the tab view model. The outer lambda returns as soon as the launch is made,
 * without waiting for the write.
 */
package app.content;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$7", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ContentInitializerResultObserver extends SuspendLambda implements Function2<PipelineState, Continuation<? super Unit>, Object> {
    // The emitted state, stored by create; only its activePipelineIndex is read.
    public Object pipelineState;
    public final ContentEventHandler contentEventHandler;

    public ContentInitializerResultObserver(ContentEventHandler contentEventHandler, Continuation<? super ContentInitializerResultObserver> continuation) {
        super(2, (Continuation) continuation);
        this.contentEventHandler = contentEventHandler;
    }

    @Override
    public final Object invoke(PipelineState pipelineState, Continuation<? super Unit> continuation) {
        return ((ContentInitializerResultObserver) (Object) create(pipelineState, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ContentInitializerResultObserver contentInitializerResultObserver = new ContentInitializerResultObserver(this.contentEventHandler, (Continuation) continuation);
        contentInitializerResultObserver.pipelineState = obj;
        return (Continuation<Unit>) (Continuation) contentInitializerResultObserver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The index is read now and copied into ResultPoster as an int, so the posted value is the
        // one from this emission even if the state object changes before the main dispatcher runs
        // the block. For example, an emission with index 2 sets 2.
        BuildersKt.launch(this.contentEventHandler.coroutineScope, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ResultPoster(this.contentEventHandler, ((PipelineState) this.pipelineState).activePipelineIndex, null));
        return Unit.INSTANCE;
    }

    @DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$7$1", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
    public static final class ResultPoster extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public final ContentEventHandler $handler;
        public final int $index;

        public ResultPoster(ContentEventHandler contentEventHandler, int i, Continuation<? super ResultPoster> continuation) {
            super(2, (Continuation) continuation);
            this.$handler = contentEventHandler;
            this.$index = i;
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            return ((ResultPoster) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new ResultPoster(this.$handler, this.$index, (Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            this.$handler.contentTabBottomNavigationViewModel.selectedIndex.setValue(Boxing.boxInt(this.$index));
            return Unit.INSTANCE;
        }
    }
}
