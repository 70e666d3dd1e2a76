/*
 * Factory body that builds a ContentStackEntry from two parameters supplied by the caller and a
 * ClockSource taken from the resolving scope. AppModules registers it as a Kind.Factory
 * definition, so every request gets a new entry.
 */
package app.dependencies;

import java.util.Collection;

import app.entries.ContentStackEntry;
import app.time.ClockSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import kotlinx.coroutines.CoroutineScope;

public final class KeyNormalizer implements Function2 {

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "<destruct>");
        // Parameter order is fixed: index 0 must be the CoroutineScope value and index 1 the collection. A
        // wrong type at either index fails the lookup.
        CoroutineScope firstParameter = (CoroutineScope) parametersHolder.elementAt(0, Reflection.getOrCreateKotlinClass(CoroutineScope.class));
        Collection collection = (Collection) parametersHolder.elementAt(1, Reflection.getOrCreateKotlinClass(Collection.class));
        // ClockSource is resolved from the scope, not from the parameters, so a ClockSource
        // definition must be reachable from that scope or this get throws.
        return new ContentStackEntry(firstParameter, (ClockSource) scope.get(Reflection.getOrCreateKotlinClass(ClockSource.class), null, null), collection);
    }
}
