/*
 * Each collect applies distinctUntilChanged to themes, dropping a theme that equals the one just
 * passed on. For example, themes A, A, B, A reach the collector as A, B, A. Every collector
 * compares on its own.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/** The site themes of the status stream, each one once (a theme is passed on only when it changes). */
public final class AppDependencies$V implements Flow<Object> {
    public final Flow<?> themes;

    public AppDependencies$V(Flow<?> themes) {
        this.themes = themes;
    }

    @Override
    public Object collect(FlowCollector<? super Object> collector, Continuation<? super kotlin.Unit> continuation) {
        return ((Flow) FlowKt.distinctUntilChanged(this.themes)).collect((FlowCollector) collector, continuation);
    }
}
