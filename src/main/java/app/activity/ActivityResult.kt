package app.activity

import android.content.Intent

/** An activity result as the activity received it (onActivityResult). */
data class ActivityResult(
    @JvmField val requestCode: Int,
    @JvmField val resultCode: Int,
    @JvmField val data: Intent?,
)
