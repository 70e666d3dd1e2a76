/*
 * get asks the receiver container for loginReferrer on every call, so readers see the current
 * value. That value may be null, as the property's type allows.
 */
package app.dependencies;

import kotlin.jvm.internal.PropertyReference0Impl;

/** The container's loginReferrer property, bound to the container (the page a login goes back to). */
public final class AppDependencies$x extends PropertyReference0Impl {

    public AppDependencies$x(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final Object get() {
        return ((AppDependencies) this.receiver).getLoginReferrer();
    }
}
