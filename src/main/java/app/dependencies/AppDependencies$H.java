/*
 * get reads shouldObscureScreen from the receiver container on every call, so a reader sees the
 * current value rather than one captured at construction. The value comes back boxed as a Boolean.
 */
package app.dependencies;

import kotlin.jvm.internal.PropertyReference0Impl;

/** The container's shouldObscureScreen property, bound to the container (read by the content dialog each time it shows). */
public final class AppDependencies$H extends PropertyReference0Impl {

    public AppDependencies$H(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final Object get() {
        return ((AppDependencies) this.receiver).getShouldObscureScreen();
    }
}
