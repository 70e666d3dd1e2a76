package app.ui.content

import app.content.ContentRequest
import app.nativecontent.NativeContent

/** Where the content of a page comes from: its [request], and the markup the app made for it ([nativeContent]), if any. */
class ContentPresenter(@JvmField val request: ContentRequest, @JvmField val nativeContent: NativeContent?)
