package app.stack

/** A stack bound to the app: where its requests go ([source]) and the control of its page ([controller]). */
class StackBinding(@JvmField val source: StackSource, @JvmField val controller: StackController)
