/*
 * Called with each new tab list, it publishes the tab at the view model's current selected index
 * into the mediator.
 */
package app.ui.binding;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SelectedItemObserver implements Function1 {
    public final MediatorLiveData liveData;
    public final TabbedContentViewModel viewModel;

    public SelectedItemObserver(MediatorLiveData liveData, TabbedContentViewModel viewModel) {
        this.liveData = liveData;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        List list = (List) value;
        // A null list throws here instead of publishing anything.
        Intrinsics.checkNotNull(list);
        // Publishes the tab at the selected index, or null when it is out of range.
        Integer selected = viewModel.selectedIndex.getValue();
        // A null index counts as 0, and an empty list always yields null. For example, with three
        // tabs, index 1 gives the second tab and index 5 gives null.
        Object item = CollectionsKt.getOrNull(list, selected != null ? selected.intValue() : 0);
        liveData.setValue(item);
        return Unit.INSTANCE;
    }
}
