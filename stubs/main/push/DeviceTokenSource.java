// Stand-in: the push messaging service that hands out the device's token is not a served package.
// This one makes a random token the first time it is asked and keeps it in its own preference file, so an
// install keeps one token, as a push service gives it.
package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

import kotlin.coroutines.Continuation;

public final class DeviceTokenSource implements W4.TokenProvider {
    private static final String PREFERENCES = "push_token";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public DeviceTokenSource(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized Object getToken(Continuation<? super String> continuation) {
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = new BigInteger(256, new SecureRandom()).toString(16);
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
