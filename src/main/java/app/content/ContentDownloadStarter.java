package app.content;

import android.content.Context;
import app.download.DownloadManagerFacade;
import app.download.DownloadResultHandler;
import app.ui.snackbar.SnackbarHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Starts downloads for content requests in the background.
 */
public final class ContentDownloadStarter {
    public final CoroutineScope coroutineScope;
    public final Context context;
    public final DownloadManagerFacade downloadManagerFacade;
    public final DownloadResultHandler downloadResultHandler;
    public final SnackbarHelper snackbarHelper;

    public ContentDownloadStarter(Context context, CoroutineScope coroutineScope, DownloadManagerFacade downloadManagerFacade, DownloadResultHandler downloadResultHandler, SnackbarHelper snackbarHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(downloadManagerFacade, "downloadManagerFacade");
        Intrinsics.checkNotNullParameter(downloadResultHandler, "downloadResultHandler");
        Intrinsics.checkNotNullParameter(snackbarHelper, "snackbarHelper");
        this.coroutineScope = coroutineScope;
        this.downloadManagerFacade = downloadManagerFacade;
        this.downloadResultHandler = downloadResultHandler;
        this.snackbarHelper = snackbarHelper;
        // Keeps only the application context, so this long-lived object never holds on to an
        // Activity.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.context = applicationContext;
    }

    /**
     * Returns false when the request URL has no path. Otherwise it returns true once the download
     * coroutine is launched, before the download's own outcome is known.
     */
    public final boolean startContentRequest(ContentRequest contentRequest) {
        Intrinsics.checkNotNullParameter(contentRequest, "contentRequest");
        String path = contentRequest.url.getPath();
        if (path == null) {
            return false;
        }
        // Fire-and-forget: the caller learns nothing about success or failure of the download from
        // this call.
        BuildersKt.launch$default(this.coroutineScope, null, null, new StartDownloadBlock(this, path, null), 3, null);
        return true;
    }
}
