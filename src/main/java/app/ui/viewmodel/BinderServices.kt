package app.ui.viewmodel

import binders.BinderRegistry

/** The binder registry under the name the web content binder looks it up by. */
interface BinderServices : BinderRegistry
