/*
 * Runs the whole app under Robolectric with a local site server and a simulated GPS location, and
 * checks the prompt that offers the nearest site. locatedAt has to set the last known location
 * before it sets the server URL, because setting the URL leads to the hello request that carries
 * the location. The tests then poll with until for the controller's dialog, the current site key
 * or a stored preference. stop shuts Koin down and clears the static site caches, so every test
 * starts with no site shown.
 */
package app.location

import app.until
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.widget.TextView
import app.dependencies.DependenciesHolder
import app.settings.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.SiteServer
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.application.KurogoApplication
import java.nio.file.Path
import android.location.LocationManager as PlatformManager

/** The nearest-site prompt of the running app, answered by the site server stand-in for the device location. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class LocateSiteTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    /**
     * A getter, so the holder is read at each use; checkNotNull fails at once if no instance is
     * there yet.
     */
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Granting the permission before any activity starts lets the app read the location
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stop() {
        server.stop()
        // Koin refuses to start a second context while one is running, so the next test's
        // application needs this one stopped.
        stopKoin()
        // The site shown is kept in static caches: the next test starts on no site again.
        S4.PrefsStore.cachedSiteId = null
        S4.PrefsStore.siteIdsJson = null
    }

    private fun locatedAt(lat: Double, lon: Double) {
        // The platform class is imported under an alias because this package has its own
        // LocationManager.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as PlatformManager
        shadowOf(manager).setProviderEnabled(PlatformManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(PlatformManager.GPS_PROVIDER, Location(PlatformManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
        })
        // The hello is asked once the server is known: the location is in place before it is answered.
        dependencies.launchSettings.value().setServerUrl(server.start(0))
    }

    private fun currentSite() = dependencies.apiSequencer().siteRepository.currentSite.value.key

    @Test
    fun theNearestOtherSiteIsOfferedAndSwitchingOpensIt() {
        // These coordinates make the answer name a site other than the one shown, which is the
        // case that brings up the dialog.
        locatedAt(44.47, -73.2)
        Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()

        val controller = dependencies.locateSiteController.value
        // The dialog is built only after the located answer comes back, so it is polled for
        // instead of read once.
        until { controller.dialog != null }
        val dialog = controller.dialog!!
        // Only the start of the title is compared, so any text after the site name does not affect
        // the check.
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.startsWith("Nearest site: North Campus"))
        assertEquals("A site near you: North Valley. Switch to it?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting the dialog must both switch to the offered site and clear the controller's
        // reference to the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        until { currentSite() == "north" }
        until { controller.dialog == null }
    }

    @Test
    fun noDialogWhenTheNearestSiteIsTheOneShown() {
        // Here the nearest site is the one already shown, so no dialog is expected.
        locatedAt(42.36, -71.06)
        Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()

        // The stored response shows the located answer has arrived; checking for no dialog before
        // that would pass for the wrong reason.
        until { AppSettings.getAppPreferences().contains("locateSiteResponseJson") }
        // The answer is offered off the main thread: give it the time it takes.
        Thread.sleep(300)
        // idle runs what background work posted to the main looper, so a dialog that was going to
        // be shown exists before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dependencies.locateSiteController.value.dialog)
    }

    @Test
    fun theSitesListAndALocatedHelloAreAskedWithAFixOfTheDevice() {
        // Only the network provider is enabled and no last known location is set, so the app has
        // to ask for updates and wait for one.
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as PlatformManager)
        manager.setProviderEnabled(PlatformManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(PlatformManager.NETWORK_PROVIDER, true)
        val fix = Location(PlatformManager.NETWORK_PROVIDER).apply { latitude = 44.47; longitude = -73.2 }
        // The fix comes once the app listens for one.
        val located = { done: () -> Boolean ->
            until { manager.getLocationUpdateListeners(PlatformManager.NETWORK_PROVIDER).forEach { it.onLocationChanged(fix) }; done() }
        }
        dependencies.launchSettings.value().setServerUrl(server.start(0))
        Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()

        // The stand-in lists the sites nearest first; the app stops listening once it has the fix.
        located {
            // A null sites list or an empty one ends the chain as not-north, so polling continues
            // until the list is in.
            dependencies.apiSequencer().sites.value?.sites?.firstOrNull()?.id == "north" &&
                manager.getLocationUpdateListeners(PlatformManager.NETWORK_PROVIDER).isEmpty()
        }
        // A locate-site link without a site: the stand-in answers the hello of the nearest site, which opens.
        app.dependencies.CallbackHandler(dependencies, 0).invoke(api.LocateSiteEvent(null))
        located { currentSite() == "north" }
    }
}
