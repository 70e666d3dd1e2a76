/*
 * Button handler that routes a site URL when pressed. Internal links open as content through
 * onDisabled. External links whose path names a known portal endpoint are reported to onResult
 * without parameters.
 */
package app.location;

import api.ApiError;
import api.LocateSiteEvent;

import app.content.ContentRequest;

import app.dependencies.CallbackHandler;

import app.renvitro.RenviTro;
import app.links.LinkParser;

import kotlin.text.StringsKt;

import app.api.ContentRequestOptions;

import android.content.DialogInterface;

public final class ShowLocateSiteClickListener implements DialogInterface.OnClickListener {

	public final LocateSiteController owner;
	public final String siteUrl;

	public ShowLocateSiteClickListener(LocateSiteController owner, String siteUrl) {
		this.owner = owner;
		this.siteUrl = siteUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		CallbackHandler onResult = this.owner.onResult;

		RenviTro provider = LinkParser.parse(this.siteUrl);

		// A URL that cannot be parsed, or an external path that matches neither endpoint, does
		// nothing.
		if (provider != null) {
			if (provider.isInternal()) {
				this.owner.onDisabled.invoke(new ContentRequest(provider, new ContentRequestOptions(this.siteUrl, null, null, 30), null, null, null, 124));
			} else {
				String path = provider.getPath();
				// hello.json is tested first and case-sensitively, so a path containing both
				// endpoints yields ApiError.
				if (path != null && StringsKt.contains(path, "/portal/hello.json", false)) {
					onResult.invoke(new ApiError(null));
				} else {
					String nextPath = provider.getPath();
					if (nextPath != null && StringsKt.contains(nextPath, "/portal/locatesite.json", false)) {
						onResult.invoke(new LocateSiteEvent(null));
					}
				}
			}
		}
	}

}
