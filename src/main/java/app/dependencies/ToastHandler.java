/*
 * Acts as a one-argument Kotlin function whose owner type follows caseIndex. Index 0 shows a stack
 * message through the container's showToast, and index 1 turns a link event into a content request
 * for the content navigator. Any other index tests whether a stack entry equals the modal screen's
 * current entry.
 */
package app.dependencies;

import app.content.ContentPipelineNavigator;
import app.content.ContentRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Handles one of several callbacks, chosen by {@code caseIndex}. */
public final class ToastHandler implements Function1 {
    public final int caseIndex;
    /**
     * An AppDependencies for indexes 0 and 1 and a modal.ModalScreen otherwise; a mismatched pair
     * fails with ClassCastException.
     */
    public final Object owner;

    public ToastHandler(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        AppDependencies container;
        modal.ModalScreen screen;
        switch (this.caseIndex) {
            case 0:
                container = (AppDependencies) this.owner;
                Intrinsics.checkNotNullParameter((c5.StackEvents.Message) p0, "it");
                X4.ToastHelper.show((c5.StackEvents.Message) p0, new AppDependencies$L(1, container, AppDependencies.class, "showToast", "showToast(I)V", 0));
                return Unit.INSTANCE;
            case 1:
                // Opens the link's target in the content navigator when it resolves to a page.
                container = (AppDependencies) this.owner;
                w5.LinkEvent event = (w5.LinkEvent) p0;
                String h = event.url();
                // A null URL, a parse that returns null or a link that is null each end the call
                // with Unit and nothing loaded.
                if (h != null) {
                    app.renvitro.RenviTro url = app.renvitro.RenviTroFactory.parse(h);
                    ContentRequest request = null;
                    if (url != null) {
                        String h2 = url.link();
                        if (h2 != null) {
                            // Only the link and the parsed URL are filled in, and the other
                            // arguments are null.
                            app.api.ContentRequestOptions spec = new app.api.ContentRequestOptions(h2, null, null, 30);
                            request = new ContentRequest(url, spec, null, null, null, 124);
                        }
                    }
                    if (request != null) {
                        ContentPipelineNavigator.loadContentRequest(container.contentNavigator(), request);
                    }
                }
                return Unit.INSTANCE;
            default:
                screen = (modal.ModalScreen) this.owner;
                // Returns a Boolean; Intrinsics.areEqual treats two nulls as equal, so a null
                // entry matches when the screen has no current entry.
                return Intrinsics.areEqual((c5.StackEntry) p0, screen.currentEntry());
        }
    }
}
