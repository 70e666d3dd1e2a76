package screen

/** The splash value under the name the activity uses. */
typealias SplashState = app.ui.binding.SplashViewModel
