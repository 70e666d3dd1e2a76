package c5

import app.content.ContentRequest

/** What a content stack asks of the app besides showing its own pages. */
sealed class StackEvents {
    /** Load [request] in the stack that sent the event. */
    class Load(@JvmField val request: ContentRequest) : StackEvents()

    /** Show the string [textRes] as a toast. */
    class Message(@JvmField val textRes: Int) : StackEvents()
}
