package app.dependencies

/** The activity the user menu is shown over, once there is one. */
interface SectionProvider : suspend () -> Any?
