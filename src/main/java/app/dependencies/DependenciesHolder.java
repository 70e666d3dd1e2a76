/*
 * Holds one shared EntryPointDependenciesImpl for the process. getInstance builds it from the
 * application on the first call and returns that same object on later calls.
 */
package app.dependencies;

import kotlin.jvm.internal.Intrinsics;

import welbemex.kurogo.application.KurogoApplication;

public final class DependenciesHolder {
    public static final DependenciesHolder INSTANCE = new DependenciesHolder();
    public static EntryPointDependenciesImpl instance;

    public final synchronized EntryPointDependencies getInstance(KurogoApplication application) {
        Intrinsics.checkNotNullParameter(application, "application");
        EntryPointDependenciesImpl entryPointDependenciesImpl = instance;
        // On later calls the application argument is checked for null but otherwise ignored.
        if (entryPointDependenciesImpl == null) {
            entryPointDependenciesImpl = new EntryPointDependenciesImpl(application);
            instance = entryPointDependenciesImpl;
        }
        return entryPointDependenciesImpl;
    }
}
