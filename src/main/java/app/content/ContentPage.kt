package app.content

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Event

/** A page a stack shows: its [request] and, once, the markup for the web view ([page]). */
class ContentPage(@JvmField val request: ContentRequest, content: HtmlContent) : ViewModel() {
    @JvmField
    val page = MutableLiveData(Event(HtmlPage(content)))

    override fun toString(): String = "ContentPage(${request.url})"
}
