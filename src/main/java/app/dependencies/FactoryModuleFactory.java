/*
 * Koin definition body that returns a new DefaultValueProvider on each invocation; it reads
 * neither the scope nor the parameters, though a null for either makes the checks throw.
 */
package app.dependencies;

import app.time.DefaultValueProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class FactoryModuleFactory extends Lambda implements Function2 {

    public FactoryModuleFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new DefaultValueProvider();
    }
}
