/*
 * Builds a list of toolbar images, one per position. For tabbed content it converts each tab's nav
 * bar image in tab order, so a list position matches a tab index; for any other response it wraps
 * the single image URL in a one-item list. Each call makes a fresh instance and returns without
 * suspending.
 */
package app.content;

import app.api.TabInfo;
import app.api.TabResponse;
import app.api.TabbedContent;
import app.renvitro.RenviTro;
import app.renvitro.RenviTroFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.content.Modo4ContentInitializer$initialize$toolbarImageUrls$2", f = "Modo4ContentInitializer.kt", l = {}, m = "invokeSuspend")
public final class ToolbarImageUrlMapper extends SuspendLambda implements Function3<TabResponse, String, Continuation<? super List<? extends RenviTro>>, Object> {
    public TabResponse tabResponse;
    public String imageUrl;

    public ToolbarImageUrlMapper(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(TabResponse tabResponse, String str, Continuation<? super List<? extends RenviTro>> continuation) {
        ToolbarImageUrlMapper toolbarImageUrlMapper = new ToolbarImageUrlMapper(3, continuation);
        toolbarImageUrlMapper.tabResponse = tabResponse;
        toolbarImageUrlMapper.imageUrl = str;
        return toolbarImageUrlMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.imageUrl;
        TabResponse tabResponse = this.tabResponse;
        if (tabResponse instanceof TabbedContent) {
            Iterable<TabInfo> tabInfos = ((TabbedContent) tabResponse).tabInfos;
            // The list is sized to the tab count when tabInfos is a Collection, and to a default
            // of 10 otherwise; this affects only the initial capacity.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tabInfos, 10));
            Iterator<TabInfo> it = tabInfos.iterator();
            while (it.hasNext()) {
                // Each fromString result is added as it comes, so if one returns null, that null
                // stays in place and the later entries still line up with their tabs.
                arrayList.add(RenviTroFactory.INSTANCE.fromString(it.next().navBarImage));
            }
            return (List) arrayList;
        }
        // This branch is used for every non-tabbed response, a null one included, since instanceof
        // is false for null. For example, a plain page with an image URL yields a one-item list.
        return CollectionsKt.listOf(RenviTroFactory.INSTANCE.fromString(str));
    }
}
