package databinding

/** The activity's screen binding under the name the activity uses. */
typealias ActivityModuleBinding = app.databinding.ScreenBinding
