package app.provider

/** A value whose arrival tells the login workflow that its login map (the site's login configuration) is in. */
interface LoginMapSource
