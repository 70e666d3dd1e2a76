/*
 * Koin definition body that builds a ResourcesProvider from the Android Context registered in the
 * scope. When no Context can be resolved, it fails with MissingAndroidContextException instead of
 * the lookup's own error.
 */
package app.dependencies;

import android.content.Context;
import android.content.res.Resources;

import app.resources.ResourcesProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.android.error.MissingAndroidContextException;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ResourcesProviderFactory implements Function2 {

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        Context context;
        try {
            context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        } catch (Exception unused) {
            // Any exception from the lookup, whatever its type, becomes this one exception
            // carrying the missing-context message.
            throw ResourcesProviderFactory.<RuntimeException>sneakyThrow(new MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration."));
        }
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        return new ResourcesProvider(resources);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type lets the caller write throw, so context is known to be
        // assigned after the try.
        throw (T) thrown;
    }
}
