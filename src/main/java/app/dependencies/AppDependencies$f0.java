/*
 * Serves MenuLayoutProvider by calling the container's menus with the continuation. That call
 * suspends until the sequencer's menus flow holds a non-null value, then returns the first such
 * value.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;

/** The menus of the site shown, once the server gave them ({@link AppDependencies#menus}). */
public final class AppDependencies$f0 implements EntryPointDependencies2.MenuLayoutProvider {
    public final AppDependencies dependencies;

    public AppDependencies$f0(AppDependencies dependencies, Continuation<?> completion) {
        this.dependencies = dependencies;
    }

    @Override
    public final Object menus(Continuation continuation) {
        return this.dependencies.menus(continuation);
    }
}
