package app.activity

import android.content.Intent
import app.provider.LoginStateSource

/**
 * An activity result as the activity received it (onActivityResult). The result of another activity (a
 * sign-in service) during a login is a source of the login workflow.
 */
data class ActivityResult(
    @JvmField val requestCode: Int,
    @JvmField val resultCode: Int,
    @JvmField val data: Intent?,
) : LoginStateSource
