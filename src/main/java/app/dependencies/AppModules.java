/*
 * Builds the app's Koin modules once, when the class is first loaded. coreModule is filled by
 * ModuleBuilder. factoryModule is put together by hand with one factory definition that creates a
 * ContentStackEntry through KeyNormalizer each time it is resolved. allModules then holds both
 * modules, core first.
 */
package app.dependencies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.entries.ContentStackEntry;
import app.main.ModuleBuilder;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

public final class AppModules {
    public static final Module coreModule;
    public static final Module factoryModule;
    public static final List<Module> allModules;

    static {
        // The builder runs on the empty core module before that module is published in coreModule.
        ModuleBuilder moduleBuilder = new ModuleBuilder(2);
        Module core = new Module(false);
        moduleBuilder.invoke(core);
        coreModule = core;
        Module factory = new Module(false);
        KeyNormalizer keyNormalizer = new KeyNormalizer();
        KClass entryClass = Reflection.getOrCreateKotlinClass(ContentStackEntry.class);
        Qualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        Kind kind = Kind.Factory;
        // The definition has no qualifier, the root scope, Kind.Factory and no secondary types, so
        // Koin creates a new ContentStackEntry on every request instead of keeping one.
        BeanDefinition definition = new BeanDefinition<>(rootQualifier, entryClass, null, keyNormalizer, kind, CollectionsKt.emptyList());
        // The index key uses the same class, null qualifier and root scope qualifier as the
        // definition, so an unqualified lookup of ContentStackEntry reaches this factory; false
        // keeps overriding off.
        factory.saveMapping(BeanDefinitionKt.indexKey(entryClass, null, rootQualifier), new FactoryInstanceFactory<>(definition), false);
        factoryModule = factory;
        Module combined = new Module(false);
        Module[] modules = {coreModule, factoryModule};
        ArrayList included = new ArrayList();
        Intrinsics.checkNotNullParameter(included, "<this>");
        Intrinsics.checkNotNullParameter(modules, "elements");
        // The array is copied into the ArrayList, so allModules is an ordered, mutable list:
        // coreModule, then factoryModule.
        included.addAll((Collection) ArraysKt.asList(modules));
        // Koin 3.1.6 has no Module.includes, so allModules lists the two inner modules themselves;
        // the combined module stays empty.
        allModules = included;
    }
}
