/*
 * Starts one long-running collection in the coordinator's scope. It rebuilds the user-menu model
 * from the user menu, the navigation menu, the badge and the site config, and writes each result
 * to userMenu.
 */
@file:JvmName("UserMenuButton")

package app.content

import app.api.CollectingFlowAdapter
import app.api.FlowAdapter
import app.api.MenusApiResponse
import app.api.NavigationMenuApiResponse
import app.api.UserMenuResponse
import app.navigation.TabBadge
import app.usermenu.UserMenuModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Keeps the coordinator's user-menu button ([ContentEventHandler.userMenu]) in step with the site's menus,
 * its config (the builder reads it when it runs) and the messaging badge; a site without a user menu has none.
 */
@Suppress("UNCHECKED_CAST")
internal fun ContentEventHandler.startUserMenu() {
    // The builder is created once and reused for every combination of inputs.
    val build = UserMenuContentBuilder(this, null) as suspend (UserMenuResponse, NavigationMenuApiResponse?, TabBadge) -> UserMenuModel
    // combine waits until all four flows have emitted once. A null user menu writes null, so no
    // button is shown. The site config value itself is dropped here; only its emissions matter.
    // launchIn ties the job to coroutineScope, so it ends when that scope is cancelled.
    combine(
        FlowAdapter(apiSequencer.menus, 1) as Flow<UserMenuResponse?>,
        (CollectingFlowAdapter(apiSequencer.menus, 0) as Flow<MenusApiResponse?>).map { it?.navigationMenu },
        badges,
        apiSequencer.siteConfig,
    ) { user, navigation, badge, _ -> user?.let { build(it, navigation, badge) } }.onEach { userMenu.value = it }.launchIn(coroutineScope)
}
