/*
 * Exposes the site config and theme flows as LiveData for the web pages' views, and passes the
 * activity launcher through as is.
 */
package app.ui.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.api.SiteConfigApiResponse
import kotlinx.coroutines.flow.Flow

/**
 * What the web pages are set up with, for their views: the site config, the site theme, and [activities]
 * (the activity launcher, for the pages that start other apps).
 */
class WebConfigModel(siteConfig: Flow<SiteConfigApiResponse?>, themes: Flow<*>, @JvmField val activities: () -> Any?) : ViewModel() {
    /**
     * asLiveData collects the flow only while the LiveData has active observers.
     */
    @JvmField
    val siteConfig: LiveData<SiteConfigApiResponse?> = siteConfig.asLiveData()

    @JvmField
    val theme: LiveData<*> = themes.asLiveData()
}
