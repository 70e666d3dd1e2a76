@file:JvmName("ImageLoading")

package app.ui.widget

import android.widget.ImageView
import app.images.ImageLoader

/** Shows the image at url in the view (ImageLoader.loadInto). */
fun setImageUrl(view: ImageView, url: String?, defaults: Int) = ImageLoader.loadInto(view, url, defaults)
