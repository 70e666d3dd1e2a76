/*
 * Supplies content-stack and state parts for EntryPointDependenciesImpl by key. Key 0 gives a
 * ContentStackCreator, 1 a StateStore, 2 a ModalContentPresenter, and any other key a
 * SessionStore. Each one is tied to the dependencies object's coroutine scope. Each invoke call
 * builds a new object, and the provider keeps nothing.
 */
package app.dependencies;

import kotlinx.coroutines.flow.Flow;

import app.activity.ActivityProvider;
import app.callbacks.ContentStackCallbacks;
import app.content.ContentRequestFactory;
import modal.ModalContentPresenter;
import app.session.SessionStore;
import app.stack.ContentStackCreator;
import app.state.StateStore;

import kotlin.jvm.functions.Function0;

public final class ContentProvider implements Function0 {
    public final int key;
    public final EntryPointDependenciesImpl dependencies;

    public ContentProvider(EntryPointDependenciesImpl entryPointDependencies, int key) {
        this.key = key;
        this.dependencies = entryPointDependencies;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.key) {
            case 0: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                // createContentStack is passed as a two-argument reference bound to the
                // dependencies object, so stacks are built by that object. The event and content
                // state stores come from two separate fields.
                return new ContentStackCreator(entryPointDependencies.scope,
                        new EntryPointDependenciesImpl.CreateContentStackReference(2, entryPointDependencies, EntryPointDependenciesImpl.class, "createContentStack",
                        "createContentStack(ZLjava/lang/String;)Lmodolabs/kurogo/content/stack/ContentStack;", 0),
                        new ContentStackCallbacks(entryPointDependencies, 2), new ContentStackFactory(entryPointDependencies, 0), (StateStore) entryPointDependencies.eventStateStore.getValue(), (StateStore) entryPointDependencies.contentStateStore.getValue(), new ContentHandlerRef(entryPointDependencies, 1));
            }
            case 1:
                // Each call returns a new store; this provider does not cache it, so sharing
                // depends on the caller.
                return new StateStore(this.dependencies.scope);
            case 2: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                // The activity goes in as a reference to the suspending getActivity, and the
                // obscure-screen flag goes in as a property reference, so both are read when the
                // presenter uses them rather than copied now.
                return new ModalContentPresenter(entryPointDependencies.scope, entryPointDependencies.getPresentationHost(), entryPointDependencies.getSiteConfigManager().siteConfig, entryPointDependencies.dialogPresenter(),
                        new EntryPointDependenciesImpl.PresenterActivityReference(1, entryPointDependencies.getActivityProvider(), ActivityProvider.class, "getActivity",
                        "getActivity(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), (ContentStackCreator) entryPointDependencies.contentStackCreator.getValue(),
                        (ContentRequestFactory) entryPointDependencies.contentRequestFactory.getValue(), (StateStore) entryPointDependencies.contentStateStore.getValue(),
                        new EntryPointDependenciesImpl.ShouldObscureScreenReference(entryPointDependencies, EntryPointDependenciesImpl.class, "shouldObscureScreen", "getShouldObscureScreen()Z", 0));
            }
            default: {
                EntryPointDependenciesImpl entryPointDependencies = this.dependencies;
                return new SessionStore(entryPointDependencies.scope, (Flow) entryPointDependencies.sessionFlow.getValue(), entryPointDependencies.sessionSettings);
            }
        }
    }
}
