package app.binding

import binders.BinderRegistry

/** The binder registry under the name the user menu looks it up by. */
interface UserMenuRepository : BinderRegistry
