/*
 * Opens a content request source as content. It wraps the source's URL in a ContentRequest and
 * hands it to the first destination that can show it. It is a Function1 reference whose receiver
 * is the EntryPointDependenciesImpl, and it returns Unit.
 */
package app.dependencies;

import app.api.ContentRequestOptions;
import app.api.ContentRequestSource;
import app.content.ContentPipelineNavigator;
import app.content.ContentRequest;
import app.renvitro.RenviTro;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ContentRequestHandler extends FunctionReferenceImpl implements Function1 {

    public ContentRequestHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        ContentRequestSource contentRequestSource = (ContentRequestSource) obj;
        Intrinsics.checkNotNullParameter(contentRequestSource, "p0");
        EntryPointDependenciesImpl entryPointDependencies = (EntryPointDependenciesImpl) this.receiver;
        entryPointDependencies.getClass();
        RenviTro source = contentRequestSource.url;
        String url = source.getUrl();
        // A null URL throws here, before any request is built or shown.
        Intrinsics.checkNotNull(url);
        ContentRequestOptions options = new ContentRequestOptions(url, null, null, 30);
        ContentRequest contentRequest = new ContentRequest(source, options, null, null, null, 124);
        // Routing order: the modal presenter if it has a fragment, else the login presenter if it
        // has one, else the content pipeline.
        if (entryPointDependencies.getModalPresenter().fragment != null) {
            entryPointDependencies.getModalPresenter().show(contentRequest);
        } else if (entryPointDependencies.getLoginPresenter().fragment != null) {
            entryPointDependencies.getLoginPresenter().show(contentRequest);
        } else {
            ContentPipelineNavigator.loadContentRequest(entryPointDependencies.getPipelineNavigator(), contentRequest);
        }
        return Unit.INSTANCE;
    }
}
