package app.location;

import androidx.appcompat.app.d_2;

import tasks.GlobalTasks;
import tasks.Launcher;

import streams.SharedStream;

import app.dependencies.CallbackHandler;
import handlers.SiteCallbacks;

/**
 * Holds the callbacks the dialog listeners read. dialog is null whenever no dialog is showing.
 */
public final class LocateSiteController {

	public final SiteCallbacks.Enabled onEnabled;
	public final SiteCallbacks.Disabled onDisabled;
	public final CallbackHandler onResult;

	public d_2 dialog;

	public LocateSiteController(SharedStream locateSiteApiResponse, SiteCallbacks.Enabled onEnabled, SiteCallbacks.Disabled onDisabled, CallbackHandler callback) {
		this.onEnabled = onEnabled;
		this.onDisabled = onDisabled;
		this.onResult = callback;

		// Starts observing the response in the global scope with default context and start mode
		Launcher.launch(GlobalTasks.instance, null, null, new ObserveLocateSiteTask(locateSiteApiResponse, this, null), 3);
	}

}
