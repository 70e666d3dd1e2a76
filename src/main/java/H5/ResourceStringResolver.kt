package H5

import android.content.res.Resources
import app.resources.AppResources

/** The app resources under the name the app-wide dependencies resolve strings by. */
class ResourceStringResolver(resources: Resources) : AppResources(resources)
