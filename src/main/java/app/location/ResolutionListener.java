package app.location;

import resolution.ResolutionRequest;

import tasks.Resumable;

public final class ResolutionListener implements ResolutionRequest.Listener {

	public final SettingsResolver controller;
	public final Resumable callback;

	public ResolutionListener(SettingsResolver controller, Resumable callback) {
		this.controller = controller;
		this.callback = callback;
	}

	/**
	 * pendingRequest is cleared before resuming, so code running after resumption sees no request
	 * outstanding. Rejection resumes with false.
	 */
	@Override
	public final void onRejected() {
		this.controller.pendingRequest = null;
		this.callback.resume(Boolean.FALSE);
	}

	@Override
	public final void onResolved() {
		// Resolution resumes with true.
		this.controller.pendingRequest = null;
		this.callback.resume(Boolean.TRUE);
	}

}
