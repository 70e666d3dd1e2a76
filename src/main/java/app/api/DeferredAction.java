/*
 * Defers one of three actions until invoke is called, chosen by mode: fetching the
 * HelloResponseCache held by an ApiSequencer's components, running an Action, or resetting a
 * ModalContentPresenter and launching a new PresenterCoroutine in its scope.
 */
package app.api;

import app.task.Action;
import kotlin.Unit;
import modal.ModalContentPresenter;
import modal.PresenterCoroutine;

public final class DeferredAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    /**
     * Its type depends on mode: an ApiSequencer for 0, an Action for 1, a ModalContentPresenter
     * otherwise; a mismatch fails with a ClassCastException in invoke.
     */
    public final Object target;

    public DeferredAction(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return (HelloResponseCache) ((ApiSequencer) this.target).requestFactory.components.helloResponseCache.get();
            case 1:
                ((Action) this.target).perform();
                return Unit.INSTANCE;
            default:
                ModalContentPresenter modalContentPresenter = (ModalContentPresenter) this.target;
                modalContentPresenter.fragment = null;
                // The finished creation job goes too, so the next request creates a new dialog.
                modalContentPresenter.job = null;
                kotlinx.coroutines.BuildersKt.launch(modalContentPresenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PresenterCoroutine(modalContentPresenter, null));
                return Unit.INSTANCE;
        }
    }
}
