/*
 * The opener is taken from urlOpener only when a URL is to be opened. The body makes no suspending
 * call, so it finishes at once and always returns Unit.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * After a login: the page to go on with (the login's referrer, else where it ended) opens through the URL opener,
 * unless the active tab shows it already.
 */
public final class AppDependencies$y implements Function2 {
    public final AppDependencies dependencies;

    public AppDependencies$y(AppDependencies dependencies, Continuation<?> completion) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke(Object url, Object continuation) {
        // The null check comes first, so a null URL ends the call before the String cast and
        // before the navigator is asked.
        if (url != null && !app.content.LoginRequestsKt.shows(this.dependencies.contentNavigator(), (String) url)) {
            ((X4.UrlOpener) this.dependencies.urlOpener.value()).open((String) url);
        }
        return Unit.INSTANCE;
    }
}
