/*
 * Stores and reads strings in the SharedPreferences that the provider creates, converting values
 * through serializer and deserializer functions supplied by the caller.
 */
package app.api;

import android.content.SharedPreferences;
import kotlin.jvm.functions.Function1;

public final class HelloResponseCache {
    public final AppServiceFactory provider;

    public HelloResponseCache(AppServiceFactory provider) {
        this.provider = provider;
        // Drop the previously cached hello response.
        String[] keysToRemove = {"helloResponseJson"};
        SharedPreferences.Editor editorEdit = ((SharedPreferences) provider.create()).edit();
        String key = keysToRemove[0];
        editorEdit.remove(key);
        // apply writes to disk asynchronously and reports no failure.
        editorEdit.apply();
    }

    public final <T> void putValue(String key, T value, Function1<? super T, String> serializer) {
        SharedPreferences.Editor editorEdit = ((SharedPreferences) provider.create()).edit();
        // A null value, or a serializer returning null, writes nothing, so any earlier entry under
        // the key stays.
        String string = value != null ? serializer.invoke(value) : null;
        if (string != null) {
            editorEdit.putString(key, string);
        }
        editorEdit.apply();
    }

    public final <T> T getValue(String key, Function1<? super String, ? extends T> deserializer) {
        String string = ((SharedPreferences) provider.create()).getString(key, null);
        // A missing key returns null without calling the deserializer.
        if (string != null) {
            return deserializer.invoke(string);
        }
        return null;
    }
}
