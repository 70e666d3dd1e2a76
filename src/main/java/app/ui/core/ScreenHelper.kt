package app.ui.core

import binders.BinderDependency
import binders.BinderRegistry

/** The binder and layout registries under the name the screen binder looks them up by. */
interface ScreenHelper : BinderRegistry, BinderDependency
