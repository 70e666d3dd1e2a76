package app.provider

/** A value whose arrival tells the login workflow that its login state can be read (it becomes ready). */
interface LoginStateSource
