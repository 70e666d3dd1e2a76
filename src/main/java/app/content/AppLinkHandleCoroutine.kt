/*
 * Forwards an app link to the resolver's link handler only when the link's host occurs inside the
 * app URL of the first non-null hello state; otherwise it logs the link and stops.
 */
package app.content

import app.api.AppLink
import app.login.LoginRequestData
import timber.log.Timber as AppLogger
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun handleAppLink(
    resolver: MessagingLinkResolver,
    link: AppLink,
    loginRequestData: LoginRequestData?,
) {
    // The tab lookup runs before the host check, so this call suspends even for links that are
    // then ignored.
    val tabIndex = if (link.type?.contains("kurogo_messaging") == true) resolver.findMessagingIndex() else null
    val hello = resolver.helloState.filterNotNull().first()
    val uri = link.uri
    val host = uri?.host.orEmpty()
    val appUrl = hello.appUrl
    if (host.isEmpty() || appUrl == null || !appUrl.contains(host)) {
        AppLogger.i("Ignoring app link - app URL: $appUrl, link host: $host")
        return
    }
    resolver.linkHandler.handle(tabIndex, loginRequestData)
}
