/*
 * Starts content downloads in the background from a content request. startContentRequest only
 * checks that the request URL has a path. It then launches StartDownloadBlock in the injected
 * scope with this starter and that path, so the block can reach the helper, the analytics service
 * and the registry held here.
 */
package app.content;

import android.content.Context;
import app.helpers.ContentDownloadHelper;
import app.helpers.ContentAnalyticsService;
import app.registry.DownloadRegistry;
import app.download.StartDownloadBlock;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ContentDownloadStarter {
    public final CoroutineScope coroutineScope;
    public final Context context;
    public final ContentDownloadHelper downloadManagerFacade;
    public final ContentAnalyticsService downloadResultHandler;
    public final DownloadRegistry snackbarHelper;

    public ContentDownloadStarter(Context context, CoroutineScope coroutineScope, ContentDownloadHelper downloadManagerFacade, ContentAnalyticsService downloadResultHandler, DownloadRegistry snackbarHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(downloadManagerFacade, "downloadManagerFacade");
        Intrinsics.checkNotNullParameter(downloadResultHandler, "downloadResultHandler");
        Intrinsics.checkNotNullParameter(snackbarHelper, "snackbarHelper");
        this.coroutineScope = coroutineScope;
        this.downloadManagerFacade = downloadManagerFacade;
        this.downloadResultHandler = downloadResultHandler;
        this.snackbarHelper = snackbarHelper;
        // The starter keeps the application context instead of the given one, so an Activity
        // passed in is not retained for as long as this starter lives.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
    }

    /**
     * Returns true once the download coroutine is launched, not when the download finishes; the
     * outcome is left to StartDownloadBlock.
     */
    public final boolean startContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        String path = contentRequest.url.getPath();
        // A URL without a path gives false, and nothing is launched.
        if (path == null) {
            return false;
        }
        BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartDownloadBlock(this, path, null));
        return true;
    }
}
