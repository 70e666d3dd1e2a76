package c5

import j5.NavigationStack

/** A content pipeline as back navigation sees it: its page stack. */
open class Pipeline(@JvmField val navigationStack: NavigationStack)
