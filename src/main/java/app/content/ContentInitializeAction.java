/*
 * Packages everything a content page request needs into a no-argument function, so a caller can
 * start or restart the request later with a single call. Invoking it launches WebRequestCoroutine
 * in the runner's scope with the captured store, presenter, session, resolver and request, plus
 * the three callbacks. None of these is checked for null here.
 */
package app.content;

import app.session.UserSession;
import app.resolver.UrlResolver;
import app.ui.binding.NavigationViewModel;
import app.ui.content.ContentPresenter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContentInitializeAction implements Function0<Unit> {
    public final ContentRequestRunner controller;
    public final Function1<? super ContentEventHandler, Unit> onComplete;
    /**
     * A suspend function that takes the failure, as its Continuation parameter shows, so the
     * coroutine can suspend while handling an error.
     */
    public final Function2<? super Throwable, ? super Continuation<? super Unit>, ? extends Object> onError;
    public final Function0<Unit> onRetry;
    public final ContentPresenter presenter;
    public final UrlResolver resolver;
    public final ContentRequest request;
    public final UserSession session;
    public final NavigationViewModel store;

    public ContentInitializeAction(ContentRequestRunner contentRequestRunner, NavigationViewModel navigationViewModel, ContentPresenter contentPresenter, UserSession userSession, UrlResolver urlResolver, ContentRequest contentRequest, Function1<? super ContentEventHandler, Unit> function1, Function2<? super Throwable, ? super Continuation<? super Unit>, ? extends Object> function2, Function0<Unit> function0) {
        this.controller = contentRequestRunner;
        this.store = navigationViewModel;
        this.presenter = contentPresenter;
        this.session = userSession;
        this.resolver = urlResolver;
        this.request = contentRequest;
        this.onComplete = function1;
        this.onError = function2;
        this.onRetry = function0;
    }

    /**
     * Each call launches a separate coroutine, so invoking the action twice runs two independent
     * requests instead of reusing the first run.
     */
    @Override
    public final Unit invoke() {
        // Returns immediately: the page model reaches the store's events, built with the onComplete, onError
        // and onRetry callbacks handed to the coroutine.
        BuildersKt.launch(this.controller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebRequestCoroutine(this.store, this.controller, this.presenter, this.session, this.resolver, this.request, this.onComplete, this.onError, this.onRetry, null));
        return Unit.INSTANCE;
    }
}
