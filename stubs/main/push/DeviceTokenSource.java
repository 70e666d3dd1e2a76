// Stand-in: the push messaging service that hands out the device's token is not a served package.
// This device has no token; the app's messaging registration needs one.
package push;

import kotlin.coroutines.Continuation;

public final class DeviceTokenSource implements W4.TokenProvider {
    @Override
    public Object getToken(Continuation<? super String> continuation) {
        return null;
    }
}
