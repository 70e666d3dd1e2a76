/*
 * Acts as a no-argument Kotlin function that builds the content pipeline navigator over the main
 * content stacks or a model bound to the container's scope. Any other index builds a web config
 * model fed by the site config flow, a status stream wrapper and ActivityFactories with index 1.
 */
package app.dependencies;

import app.content.ContentPipelineNavigator;

/** Builds one of several {@link AppDependencies} components, chosen by {@code caseIndex}. */
public final class ViewModelFactory implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final AppDependencies dependencies;

    public ViewModelFactory(AppDependencies dependencies, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dependencies = dependencies;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        switch (caseIndex) {
            case 0:
                AppDependencies dependencies1 = this.dependencies;
                // Each call makes a new navigator over the same held stack manager.
                return new ContentPipelineNavigator(dependencies1.scope, (c5.ContentStackManager) dependencies1.mainContentStacks.value());
            case 1:
                return new G5.ScopeBoundModel(this.dependencies.scope);
            default:
                AppDependencies dependencies2 = this.dependencies;
                return new app.ui.binding.WebConfigModel(dependencies2.apiSequencer().siteConfig, new AppDependencies$V(dependencies2.statusStream()), new N4.ActivityFactories(dependencies2, 1));
        }
    }
}
