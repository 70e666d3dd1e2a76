/*
 * Holds the callbacks for a site-location flow, and its constructor starts a coroutine that
 * watches a shared stream of API responses for this controller. The dialog listeners read these
 * callbacks and clear the dialog field on dismissal.
 */
package app.location;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.flow.SharedFlow;

import app.dependencies.CallbackHandler;
import handlers.SiteCallbacks;

public final class LocateSiteController {

	public final SiteCallbacks.Enabled onEnabled;
	public final SiteCallbacks.Disabled onDisabled;
	public final CallbackHandler onResult;

	/**
	 * Dialog that is currently shown, or null once DismissDialogListener has run.
	 */
	public AlertDialog dialog;

	public LocateSiteController(SharedFlow locateSiteApiResponse, SiteCallbacks.Enabled onEnabled, SiteCallbacks.Disabled onDisabled, CallbackHandler callback) {
		this.onEnabled = onEnabled;
		this.onDisabled = onDisabled;
		this.onResult = callback;

		// Starts observing the response in the global scope with default context and start mode
		BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveLocateSiteTask(locateSiteApiResponse, this, null));
	}

}
