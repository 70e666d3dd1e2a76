package hosting

/** An activity result under the name the activity uses. */
typealias ActivityResult = app.activity.ActivityResult
