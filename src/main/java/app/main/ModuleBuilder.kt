/*
 * Registers the core singletons into a Koin module when it is invoked with one. Construction fails
 * at once with an IllegalArgumentException for any kind other than 2.
 */
package app.main

import app.dependencies.CoreModuleFactory
import app.dependencies.FactoryModuleFactory
import app.dependencies.ResourcesProviderFactory
import app.resources.ResourcesProvider
import app.time.ClockSource
import app.time.DefaultValueProvider
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import welbemex.kurogo.content.viewbinding.BinderFactory

/**
 * The body of a Koin `module { }` block; [kind] 2 is the core module: the clock, the default values, the
 * app resources and the binder registry with its layouts.
 */
class ModuleBuilder(private val kind: Int) : (Module) -> Unit {
    init {
        require(kind == 2) { "ModuleBuilder kind $kind" }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(module: Module) {
        // The factories are cast to Koin definitions; by default Koin creates each single lazily,
        // on its first request.
        module.single(definition = CoreModuleFactory(2) as Definition<ClockSource>)
        module.single(definition = FactoryModuleFactory(2) as Definition<DefaultValueProvider>)
        module.single(definition = ResourcesProviderFactory() as Definition<ResourcesProvider>)
        // The binder declarations go into the same module, after the singletons.
        BinderFactory.declare(module)
    }
}
