package app.ui.binding;

import app.dependencies.EntryPointDependencies2;
import app.events.Event;
import app.links.Link;

public final class LiveDataUpdater implements u4.l_2 {

    public final int kind;
    public final Object target;

    public LiveDataUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {

            case 0: {
                androidx.lifecycle.O_2 liveData = (androidx.lifecycle.T_2) this.target;
                // consume() is called here, so this observer takes the event's content. A null
                // result posts nothing.
                final String str = (String) ((Event) value).consume();
                if (str != null) {
                    liveData.k(str);
                }
                return h4.l_2.a;
            }

            // Every kind other than 0 ends here, and value must then be a Link.
            default: {
                final EntryPointDependencies2 menuListFragment = (EntryPointDependencies2) this.target;
                Link link = (Link) value;
                v4.k_2.e(link, "it");
                menuListFragment.showMenu(link);
                return h4.l_2.a;
            }
        }
    }

}
