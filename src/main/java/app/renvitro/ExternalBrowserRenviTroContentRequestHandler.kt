/*
 * Moves http links out of the app. canHandle accepts flagged URLs unless _renvitro_nativebrowser
 * asks for an in-app page. handleContentRequest returns Handled at once, while a coroutine on the
 * given scope gets the activity, reads the toolbar color and opens the target. The Custom Tab path
 * registers lifecycle callbacks tied to an ActivityTracker before starting the tab, and it falls
 * back to the system browser when no Custom Tabs package is found. The external_app path tries
 * native navigation, then an ACTION_VIEW intent, then the system browser.
 */
package app.renvitro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.activity.ActivityNavigation
import app.activity.CustomTabsLifecycleCallbacks
import app.content.ContentRequest
import app.customtabs.CustomTabsHelper
import app.dependencies.IntegerContentFlow
import app.handler.ContentRequestHandler
import app.instrumentation.Instrumentation
import app.logging.logger
import app.result.ContentRequestResult
import app.session.ActivityTracker
import app.dependencies.readToolbarColor
import app.trace.HandlerTrace
import app.util.ExternalLinks
import app.util.UrlTools
import androidx.browser.customtabs.CustomTabsIntent
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import welbemex.kurogo.R
import welbemex.kurogo.application.KurogoApplication

/**
 * Opens http URLs that carry _renvitro_externalbrowser=1 outside the app. The _renvitro_nativebrowser
 * value picks a Custom Tab, a native app or the system browser.
 */
class ExternalBrowserRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    val activityProvider: suspend ()->Activity,
    private val customTabsSettings: IntegerContentFlow
): ContentRequestHandler {
    companion object {
        init{
            Instrumentation.register(23, "ExternalBrowserRenviTroContentRequestHandler")
        }
    }

    override fun canHandle(contentRequest: ContentRequest): Boolean {
        val can = contentRequest.url.isWellFormed
                && contentRequest.url.isHttp
                && contentRequest.url.param("_renvitro_externalbrowser") == "1"
                // Pages to show inside the app are left to the app's content.
                && contentRequest.url.param("_renvitro_nativebrowser").let { it != "internal" && it != "internal_page" }
        logger.debug("canHandleContentRequest: $can")
        return can
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        HandlerTrace.log(this, contentRequest)

        // Handled is returned before any of this runs, so the caller never learns which app opened
        // the URL, or whether any did.
        coroutineScope.launch {
            val activity =
                activityProvider()
            val httpUrl =
                contentRequest.url
            // This may be null. getColor below then uses the theme's colorPrimary instead.
            val toolbarColor =
                customTabsSettings.readToolbarColor()
            logger.debug("open external type")
            if (httpUrl.hasParam("_renvitro_nativebrowser")) {
                when(httpUrl.param("_renvitro_nativebrowser")){
                    "external_embedded" -> {

                        val newUrl = httpUrl.link()
                        logger.debug("new tab: $newUrl")

                        // A new tracker and a new callbacks object are created and registered on
                        // the application each time this branch runs.
                        val activityTracker = ActivityTracker()
                        activityTracker.attach(activity)

                        KurogoApplication.application().registerActivityLifecycleCallbacks(
                            CustomTabsLifecycleCallbacks(
                                activity,
                                activityTracker
                            )
                        )

                        // Customize toolbar color and show the page title
                        with(CustomTabsIntent.Builder()) {
                            fun getColor(): Int {
                                return toolbarColor
                                    ?: activity.resources
                                        .getColor(R.color.colorPrimary)
                            }

                            // OR-ing with 0xff000000 forces full opacity in the alpha byte. For
                            // example, 0x00336699 becomes 0xff336699, so a stored RGB value
                            // without alpha still shows as a solid color.
                            setToolbarColor(0xff000000.toInt() or getColor())

                            setShowTitle(true)

                            build()
                        }.apply {
                            logger.debug("open tab")
                            val uri = Uri.parse(newUrl)
                            // With no Custom Tabs provider, the URL goes to the system browser and
                            // the coroutine ends before the built intent is used.
                            val customTabsPackage = CustomTabsHelper.findPackage(activity)
                            if (customTabsPackage == null) {
                                ExternalLinks.openSystemBrowser(activity, newUrl)
                                logger.debug("fallback to system browser for login!")
                                return@launch
                            }
                            // Setting the package makes the tab open in that provider rather than
                            // in any app that handles the URL.
                            intent.setPackage(customTabsPackage)
                            intent.setData(uri)
                            activity.startActivity(intent, startAnimationBundle)
                        }

                        return@launch
                    }
                    "external_app" -> {
                        // The native app is tried only when _renvitro_nativeappreference is present.
                        // Otherwise the URL goes straight to the system browser.
                        if (httpUrl.hasParam("_renvitro_nativeappreference")) {
                            logger.info("open native type")

                            // If tryLaunch fails, ACTION_VIEW is tried next. An exception from
                            // startActivity, such as no matching activity, is logged and then the
                            // system browser is used.
                            if (ActivityNavigation.tryLaunch(activity, httpUrl)) {
                                // was able to launch the native app
                                return@launch
                            }

                            try {
                                val uri = httpUrl.toUri()
                                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                return@launch
                            } catch (ex: Exception) {
                                logger.debug("Exception in openNativeType: $ex")
                            }
                        }
                        ExternalLinks.openSystemBrowser(activity, httpUrl.link())
                        return@launch
                    }
                    "internal" -> {
                        return@launch
                    }
                    "internal_page" -> {
                        return@launch
                    }

                }
            }
            // Requests accepted by canHandle carry _renvitro_externalbrowser=1, so for them this
            // branch runs whenever no _renvitro_nativebrowser branch returned.
            if (httpUrl.param("_renvitro_externalbrowser") == "1"){
                logger.debug("calling external browser")
                ExternalLinks.openSystemBrowser(activity, httpUrl.link())
                return@launch
            } else {
                // This branch is reached only without _renvitro_externalbrowser=1. The URL leaves
                // the app only when its path's extension maps to a MIME type that is not in
                // UrlTools.mimeTypes. For example, ".pdf" gives application/pdf, which opens
                // externally unless that list holds it. In every other case nothing opens.
                val path = httpUrl.path()
                val mime = MimeTypeMap.getSingleton()
                val ext = MimeTypeMap.getFileExtensionFromUrl(path)
                if (!TextUtils.isEmpty(ext)) {
                    val type = mime.getMimeTypeFromExtension(ext)
                    if (!TextUtils.isEmpty(type) &&
                        !UrlTools.mimeTypes.contains(type!!.lowercase(Locale.getDefault()))) {
                        logger.debug("type guess? $type")
                        logger.debug("calling external browser")
                        ExternalLinks.openSystemBrowser(activity, httpUrl.link())
                        return@launch
                    }
                }
            }
        }
        return ContentRequestResult.Handled
    }

}
