/*
 * Clears the controller's dialog reference when the dialog closes, so LocateSiteController does
 * not keep a dismissed dialog.
 */
package app.location;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnDismissListener {

	public final LocateSiteController owner;

	public DismissDialogListener(LocateSiteController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.owner.dialog = null;
	}

}
