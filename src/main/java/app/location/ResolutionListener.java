/*
 * Carries the answer to a resolution request back into a suspended call: rejection resumes the
 * continuation with false and resolution with true.
 */
package app.location;

import resolution.ResolutionRequest;

import kotlin.coroutines.Continuation;

public final class ResolutionListener implements ResolutionRequest.Listener {

	public final PlayServicesLocationProvider controller;
	public final Continuation callback;

	public ResolutionListener(PlayServicesLocationProvider controller, Continuation callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public final void onRejected() {
		// Cleared before resuming, so the provider has no pending request by the time the resumed
		// code runs.
		this.controller.pendingRequest = null;
		this.callback.resumeWith(Boolean.FALSE);
	}

	@Override
	public final void onResolved() {
		this.controller.pendingRequest = null;
		this.callback.resumeWith(Boolean.TRUE);
	}

}
