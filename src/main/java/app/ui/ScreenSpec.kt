package app.ui

import org.koin.core.Koin

/** The Koin context a binder resolves its dependencies from. */
class ScreenSpec(@JvmField val koin: Koin)
