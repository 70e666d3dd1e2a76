/*
 * Maps each NavigationEntry emission to its title and posts that title to a String LiveData. A
 * null entry or a null title posts an empty string, so observers never receive null.
 */
package app.ui.binding;

import app.navigation.NavigationEntry;

import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TitleUpdater implements Function1 {

    public final MutableLiveData liveData;

    public TitleUpdater(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public final Object invoke(Object value) {
        NavigationEntry entry = (NavigationEntry) value;
        String str = null;
        if (entry != null) {
            str = entry.title;
        }
        if (str == null) {
            str = "";
        }
        liveData.setValue(str);
        return Unit.INSTANCE;
    }

}
