package app.resources

import android.content.res.Resources

/** The app resources under the name the Koin module registers them by. */
class ResourcesProvider(resources: Resources) : AppResources(resources)
