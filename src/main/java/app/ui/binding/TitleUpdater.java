package app.ui.binding;

import app.navigation.NavigationEntry;

public final class TitleUpdater implements u4.l_2 {

    public final androidx.lifecycle.T_2 liveData;

    public TitleUpdater(androidx.lifecycle.T_2 liveData) {
        this.liveData = liveData;
    }

    @Override
    public final Object invoke(Object value) {
        NavigationEntry entry = (NavigationEntry) value;
        String str = null;
        if (entry != null) {
            str = entry.title;
        }
        // A null entry or a null title posts an empty string, so observers never receive null from
        // here.
        if (str == null) {
            str = "";
        }
        liveData.k(str);
        return h4.l_2.a;
    }

}
