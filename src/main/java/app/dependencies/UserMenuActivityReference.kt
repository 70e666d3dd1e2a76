/*
 * Adapts a SectionProvider call into getActivity on the held receiver.
 */
package app.dependencies

import android.app.Activity
import app.activity.ActivityProvider

/** The user menu's activity: ActivityProvider.getActivity, suspending until there is an activity. */
class UserMenuActivityReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    SectionProvider {
    /**
     * The receiver must be an ActivityProvider; the call suspends for as long as getActivity does.
     */
    override suspend fun invoke(): Activity = (receiver as ActivityProvider).getActivity()
}
