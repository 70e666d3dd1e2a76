/*
 * Button handler that parses a site URL and reports it to onResult with the link's parameter. The
 * report is an ApiError or a LocateSiteEvent, depending on which portal endpoint the path
 * contains.
 */
package app.location;

import api.ApiError;
import api.LocateSiteEvent;

import app.dependencies.CallbackHandler;

import app.links.Link;
import app.links.LinkParser;

import kotlin.text.StringsKt;

import android.content.DialogInterface;

public final class ShowLocateSiteResultClickListener implements DialogInterface.OnClickListener {

	public final LocateSiteController owner;
	public final String siteUrl;

	public ShowLocateSiteResultClickListener(LocateSiteController owner, String siteUrl) {
		this.owner = owner;
		this.siteUrl = siteUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		CallbackHandler onResult = this.owner.onResult;

		String siteUrl = this.siteUrl;
		Link provider = LinkParser.parse(siteUrl);

		if (provider != null) {
			String path = provider.getPath();
			// Matching is case-sensitive, and hello.json wins when both endpoints appear. A null
			// path, no match or an unparseable URL sends nothing.
			if (path != null && StringsKt.contains(path, "/portal/hello.json", false)) {
				onResult.invoke(new ApiError(provider.getParameter()));
			} else {
				String nextPath = provider.getPath();
				if (nextPath != null && StringsKt.contains(nextPath, "/portal/locatesite.json", false)) {
					onResult.invoke(new LocateSiteEvent(provider.getParameter()));
				}
			}
		}
	}

}
