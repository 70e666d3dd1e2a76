/*
 * Holds a tab list and a selected index and merges them into a mediator that carries the current
 * tab. The site theme is exposed as LiveData. The mediator has two sources. Tab list changes go to
 * SelectedItemObserver, which looks up the tab at the current index. Index changes go to
 * ListUpdateDispatcher. FunctionObserver adapts these Kotlin functions to LiveData observers.
 */
package app.ui.binding;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;
import themes.TabbedContentTheme;

public final class TabbedContentViewModel extends ViewModel {
    public final MediatorLiveData mediator;
    public final LiveData theme;
    public final MutableLiveData<Integer> selectedIndex;
    public final MutableLiveData<List<ViewModel>> tabs;

    public TabbedContentViewModel(Flow<TabbedContentTheme> siteTheme) {
        super();
        Intrinsics.checkNotNullParameter(siteTheme, "siteTheme");
        this.theme = FlowLiveDataConversions.asLiveData(siteTheme);
        // Both values start set, to an empty list and index 0. Once the mediator is observed, the
        // tabs source yields getOrNull on an empty list, which is null.
        this.tabs = new MutableLiveData<>(CollectionsKt.emptyList());
        this.selectedIndex = new MutableLiveData<>(0);
        MediatorLiveData mediatorLiveData = new MediatorLiveData();

        SelectedItemObserver selectedItemObserver = new SelectedItemObserver(mediatorLiveData, this);
        // Both observers write into the same mediator, so whichever source changed last decides
        // its value.
        mediatorLiveData.addSource(this.tabs, new FunctionObserver(selectedItemObserver));

        ListUpdateDispatcher listUpdateDispatcher = new ListUpdateDispatcher(mediatorLiveData, this, 1);
        mediatorLiveData.addSource(this.selectedIndex, new FunctionObserver(listUpdateDispatcher));

        this.mediator = mediatorLiveData;
    }

    // Adapts a Kotlin function to a LiveData observer.
    public static final class FunctionObserver implements Observer, FunctionAdapter {
        /**
         * The wrapped function. It is the only state, so equality and hashing both come from it.
         */
        public final Function1 function;

        public FunctionObserver(Function1 function) {
            this.function = function;
        }

        @Override
        public final Function1 getFunctionDelegate() {
            return this.function;
        }

        @Override
        public final void onChanged(Object value) {
            this.function.invoke(value);
        }

        @Override
        public final boolean equals(Object other) {
            // Only an object that is both an Observer and a FunctionAdapter can be equal. Two
            // FunctionObservers wrapping equal functions compare equal.
            if (!(other instanceof Observer) || !(other instanceof FunctionAdapter)) {
                return false;
            }
            Function1 otherFunction = (Function1) ((FunctionAdapter) other).getFunctionDelegate();
            return this.function.equals(otherFunction);
        }

        @Override
        public final int hashCode() {
            // Delegates to the function's hash, so it stays consistent with equals.
            return this.function.hashCode();
        }
    }
}
