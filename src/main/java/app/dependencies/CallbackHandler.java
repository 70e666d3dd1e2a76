/*
 * Acts as a one-argument Kotlin function whose behaviour depends on caseIndex. Cases 0 to 2
 * forward a site event, a stack message or a modal request: the event goes to a coroutine on the
 * container's scope, the message to ToastHelper with a showToast reference, and the request to the
 * modal presenter. Each of these returns Unit at once. Case 3 maps a tab id to its position, and
 * any other index updates a LiveData flag.
 */
package app.dependencies;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineStart;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class CallbackHandler implements Function1 {
    /**
     * The runtime type of owner depends on caseIndex: AppDependencies for 0 to 3, MutableLiveData otherwise. A
     * mismatched pair fails with a ClassCastException.
     */
    public final int caseIndex;
    public final Object owner;

    public CallbackHandler(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        String str;
        switch (this.caseIndex) {
            case 0:
                AppDependencies dependencies = (AppDependencies) this.owner;
                P4.SiteEvent it = (P4.SiteEvent) p0;
                // A null event fails here with an exception before anything is launched.
                Intrinsics.checkNotNullParameter(it, "it");
                // Launched on the container's scope, so the handling runs after this call returns
                // and ends if that scope is cancelled.
                BuildersKt.launch(dependencies.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppDependencies$F(dependencies, it, null));
                return Unit.INSTANCE;
            case 1:
                AppDependencies dependencies2 = (AppDependencies) this.owner;
                c5.StackEvents.Message it2 = (c5.StackEvents.Message) p0;
                Intrinsics.checkNotNullParameter(it2, "it");
                X4.ToastHelper.show(it2, new AppDependencies$o(1, dependencies2, AppDependencies.class, "showToast", "showToast(I)V", 0));
                return Unit.INSTANCE;
            case 2:
                AppDependencies dependencies3 = (AppDependencies) this.owner;
                X4.ModalRequest it3 = (X4.ModalRequest) p0;
                Intrinsics.checkNotNullParameter(it3, "it");
                dependencies3.modalPresenter().present(it3);
                return Unit.INSTANCE;
            case 3:
                // Position of the tab with the given id, or null when there is none.
                AppDependencies dependencies4 = (AppDependencies) this.owner;
                str = (String) p0;
                Intrinsics.checkNotNullParameter(str, "it");
                V4.TabBarModel tabBar = (V4.TabBarModel) dependencies4.tabBar.value();
                tabBar.getClass();
                // If no tab list has been published yet the value is null, which is treated as an
                // empty list, so the lookup then returns null.
                List<P5.Tab> list = (List) tabBar.tabs.getValue();
                List items = list == null ? CollectionsKt.emptyList() : list;
                // Linear search by id: for tabs [home, news, map] and the id news, the loop stops
                // with index 1, while an unknown id runs to the end, gets -1 and returns null.
                Iterator it4 = items.iterator();
                int index = 0;
                while (true) {
                    if (!it4.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(((P5.Tab) it4.next()).id, str)) {
                        break;
                    }
                    index++;
                }
                return index < 0 ? null : Integer.valueOf(index);
            default:
                ((MutableLiveData) this.owner).setValue(!((Boolean) p0).booleanValue() || O5.Session.state.getValue() == null);
                return Unit.INSTANCE;
        }
    }
}
