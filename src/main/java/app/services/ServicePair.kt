package app.services

/** Two components made by one [ServiceFactory], one after the other. */
data class ServicePair(@JvmField val first: Any?, @JvmField val second: Any?)
