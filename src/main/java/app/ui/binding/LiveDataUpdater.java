/*
 * Function1 with two behaviours chosen by kind. Kind 0 unwraps a one-shot Event into a String
 * LiveData. Any other kind passes a Link to EntryPointDependencies2.showMenu.
 */
package app.ui.binding;

import app.dependencies.EntryPointDependencies2;
import app.event.Event;
import app.links.Link;

import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataUpdater implements Function1, MenuItemHandler {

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
                MutableLiveData liveData = (MutableLiveData) this.target;
                // consume is called for every event. A null result leaves the LiveData at its last
                // value, so null is never posted.
                final String str = (String) ((Event) value).consume();
                if (str != null) {
                    liveData.setValue(str);
                }
                return Unit.INSTANCE;
            }

            default: {
                final EntryPointDependencies2 menuListFragment = (EntryPointDependencies2) this.target;
                Link link = (Link) value;
                // A null link throws here, with the parameter name it, before showMenu runs.
                Intrinsics.checkNotNullParameter(link, "it");
                menuListFragment.showMenu(link);
                return Unit.INSTANCE;
            }
        }
    }

}
