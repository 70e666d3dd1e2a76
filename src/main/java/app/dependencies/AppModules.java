package app.dependencies;

import H4.l0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.entries.ContentStackEntry;
import app.main.ModuleBuilder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.Kind;

/**
 * Builds the Koin module set. ModuleBuilder fills the core module, the factory module holds the
 * ContentStackEntry definition, and one combined module includes both.
 */
public final class AppModules {
    public static final x6.a_2 coreModule;
    public static final x6.a_2 factoryModule;
    public static final List<x6.a_2> allModules;

    static {
        ModuleBuilder moduleBuilder = new ModuleBuilder(2);
        x6.a_2 core = new x6.a_2(0);
        moduleBuilder.invoke(core);
        coreModule = core;
        x6.a_2 factory = new x6.a_2(0);
        KeyNormalizer keyNormalizer = new KeyNormalizer();
        KClass entryClass = Reflection.getOrCreateKotlinClass(ContentStackEntry.class);
        z6.a_2 rootQualifier = A6.b_2.c;
        Kind kind = Kind.Factory;
        // Registered as Kind.Factory under the root qualifier, so every lookup builds a new entry.
        t6.a_2 definition = new t6.a_2<>(rootQualifier, entryClass, keyNormalizer, kind);
        factory.a(new v6.a_2<>(definition));
        factoryModule = factory;
        x6.a_2 combined = new x6.a_2(0);
        x6.a_2[] modules = {coreModule, factoryModule};
        ArrayList included = combined.e;
        Intrinsics.checkNotNullParameter(included, "<this>");
        Intrinsics.checkNotNullParameter(modules, "elements");
        included.addAll((Collection) C0.b_2.a(modules));
        // allModules contains only the combined module. The two inner modules are reached through
        // its includes.
        allModules = l0_2.i(combined);
    }
}
