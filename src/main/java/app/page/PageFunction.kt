/*
 * The constructor rejects every kind but 1 with IllegalArgumentException. invoke casts its
 * argument to NativeApiResponse, so any other value throws ClassCastException, and then hands it
 * to model.deliver.
 */
package app.page

import app.nativeapi.NativeApiResponse
import app.ui.binding.WebViewViewModel

/**
 * A page model's callbacks, picked by kind as the build merged them. Kind 1 takes the result of a
 * native-API call to the page.
 */
class PageFunction(private val model: WebViewViewModel, private val kind: Int) : (Any?) -> Unit {
    init {
        require(kind == 1) { "PageFunction kind $kind" }
    }

    override fun invoke(value: Any?) {
        model.deliver(value as NativeApiResponse)
    }
}
