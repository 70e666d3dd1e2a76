/*
 * Implements EntryPointDependencies2.PageViewLayoutProvider by handing each URL to open on the
 * X4.UrlOpener kept as receiver. A receiver of any other type makes the cast throw
 * ClassCastException.
 */
package app.dependencies;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** The URL opener's open(String), bound to the opener (the URLs the pages hand out). */
public final class AppDependencies$d0 extends FunctionReferenceImpl implements EntryPointDependencies2.PageViewLayoutProvider {

    public AppDependencies$d0(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final void open(String url) {
        ((X4.UrlOpener) this.receiver).open(url);
    }
}
