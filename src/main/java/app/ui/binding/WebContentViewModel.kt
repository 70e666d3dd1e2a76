package app.ui.binding

import androidx.lifecycle.ViewModel
import app.renvitro.RenviTro

class WebContentViewModel(
    val model: ContentModel,
    val sourceModel: ContentSourceModel,
    val requestRenviTro: RenviTro
) : ViewModel() {
    // External URLs open in the native browser unless marked as an internal page
    @JvmField val opensInNativeBrowser =
        requestRenviTro.isExternal() &&
                requestRenviTro.getQueryValue(
                    "_renvitro_nativebrowser"
                ) != "internal_page"

    /**
     * Equality uses only model and requestRenviTro. sourceModel and opensInNativeBrowser are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebContentViewModel

        if (model != other.model) return false

        if (requestRenviTro != other.requestRenviTro) return false

        return true
    }

    override fun hashCode(): Int {
        // This hashes model.id while equals compares model, so equal models must have equal ids.
        var result = model.id.hashCode()
        result = 31 * result + requestRenviTro.hashCode()
        return result
    }
}
