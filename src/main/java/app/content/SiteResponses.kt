/*
 * Extension properties that give the hello payload, its tabs and tab configs the short names the
 * coordinator reads them by. Each one is a plain getter with no caching.
 */
@file:JvmName("SiteResponses")

package app.content

import app.api.ApiPayload
import app.api.TabConfiguration
import app.api.TabInfo
import app.api.TabbedContent
import app.renvitro.RenviTro

// The names the content coordinator reads the hello payload and its tabs by.

/** The tab layout of the site. */
val ApiPayload.layout: TabConfiguration get() = tabConfiguration

/** The page of a site without tabs: its home page, else its root. */
val ApiPayload.url: String? get() = homeUrl ?: rootUrl

/**
 * The tabs of tabbed content, exactly as tabInfos holds them.
 */
val TabbedContent.tabs: List<TabInfo> get() = tabInfos

/**
 * A tab's URL is its root URL only. Unlike the payload's url, there is no home-page fallback.
 */
val TabInfo.url: String? get() = rootUrl

/**
 * The icon name as the tab carries it, which may be null.
 */
val TabInfo.icon: String? get() = iconName

/** A tab to build a pipeline for: its id and root URL. */
typealias TabRequest = TabConfig

/**
 * Unlike TabInfo.url, this is already a RenviTro and is declared non-null.
 */
val TabConfig.url: RenviTro get() = rootRenviTro
