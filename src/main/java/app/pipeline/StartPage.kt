/*
 * As a data class, a StartPage equals any other StartPage with an equal URL, and PipelineInput
 * relies on this. getStartUrl includes the _renvitro_ parameters.
 */
package app.pipeline

import app.renvitro.RenviTro
import w5.PageDescriptor

/** The start page of a pipeline: its tab's root URL (none for the content dialog). */
data class StartPage(@JvmField val url: RenviTro?) : PageDescriptor {
    override fun getStartUrl(): String? = url?.asString()
}
