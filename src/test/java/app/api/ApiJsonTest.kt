/*
 * Unit tests of the JSON parsers for menus, sites and messaging. They check how fields are mapped,
 * which parts are dropped or defaulted, and the cache round trip. Each test parses literal JSON
 * directly, with no server.
 */
package app.api

import app.json.JsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiJsonTest {
    /**
     * Covers every menu part: a user menu with one linked section, a search form and a footer with
     * a fractional height.
     */
    private val menusJson = """
        {"user": {"title": "Me", "image": "u.png", "titleOpen": "Open", "titleClose": "Close",
                  "showUnreadMessageCountBadges": true,
                  "sections": [{"id": "s1", "type": "list", "heading": "Account",
                                "links": [{"id": "l1", "title": "Profile", "url": "/profile", "image": "p.png", "imageAlt": "P"}]}]},
         "navigation": {"title": "Menu", "sections": [],
                        "siteSearchForm": {"actionURL": "/search", "textInputName": "q", "textInputPlaceholder": "Search"},
                        "footer": {"siteText": "Site", "siteTextURL": "/site", "height": 12.7}}}
    """

    @Test
    fun menusParseAndCacheRoundTrip() {
        val menus = MenusApiResponse.MenusResponseParser.parse(JsonUtil.parse(menusJson))
        val user = menus.userMenu!!
        assertEquals("Me", user.title)
        // Sections and links are untyped, so each level has to be cast before it can be read.
        val link = (((user.menuSections as List<*>)[0] as MenuSection).links as List<*>)[0] as MenuLink
        assertEquals("/profile", link.linkUrl)
        assertEquals("P", link.iconImageDescription)
        val navigation = menus.navigationMenu!!
        assertEquals("q", navigation.searchInput.name)
        // The footer height 12.7 is truncated to the Int 12.
        assertEquals(12, navigation.menuFooter.height)

        // the cache keeps everything but the badge flag
        val cached = MenuJsonSerializer(0).invoke(menus) as String
        val reread = MenusApiResponse.MenusResponseParser.parse(JsonUtil.parse(cached))
        assertEquals(navigation, reread.navigationMenu)
        assertEquals(user.menuSections, reread.userMenu!!.menuSections)
        assertNull(reread.userMenu!!.showUnreadMessageCountBadges)
    }

    @Test
    fun menusDropEmptyUserMenuAndBareFooter() {
        val menus = MenusApiResponse.MenusResponseParser.parse(JsonUtil.parse(
            """{"user": {"title": "Me", "sections": []}, "navigation": {"siteSearchForm": null, "footer": {"height": 3}}}"""))
        // A user menu with no sections is dropped entirely.
        assertNull(menus.userMenu)
        assertNull(menus.navigationMenu!!.searchInput)
        // A footer that carries only a height is dropped, just like the null search form.
        assertNull(menus.navigationMenu!!.menuFooter)
        // A missing title becomes an empty string, not null.
        assertEquals("", menus.navigationMenu!!.title)
        // a navigation menu without sections counts as none
        assertNull(ResponseMapper(3).invoke(menus.navigationMenu))
    }

    @Test
    fun sitesWithGroupsAndLocations() {
        // Group keys and titles are trimmed, so " north " becomes north and a site's "north "
        // still finds its group; the unknown group "west" leaves its site without one.
        val sites = SitesResponseParser.instance.invoke("""
            {"command": "sites", "response": {
              "sitegroups": {" north ": {"title": " North ", "location": {"lat": 52.5, "lon": 13.4, "altitude": 34}},
                             "south": {"title": "South", "location": {"lat": 48.1}}},
              "sites": {"a": {"title": "Alpha", "sitegroup": "north ", "rootURL": "http://a/", "homeURL": "http://a/home"},
                        "b": {"title": "Beta", "sitegroup": "west"}}}}
        """) as SitesApiResponse
        assertEquals(listOf("north", "south"), sites.siteGroups.map { it.id })
        val north = sites.siteGroups[0]
        assertEquals("North", north.title)
        assertEquals(13.4, north.location!!.lon, 0.0)
        // The Int altitude 34 is read as the Float 34f.
        assertEquals(34f, north.location!!.altitude)
        // south has a lat but no lon, and so it gets no location.
        assertNull(sites.siteGroups[1].location)
        assertEquals(north, sites.sites[0].siteGroup)
        assertEquals("http://a/home", sites.sites[0].homeUrl)
        assertNull(sites.sites[1].siteGroup)

        // the cached form has the same keys without the command envelope
        val cached = ResponseParser(0).invoke("""{"sitegroups": {"g": {"title": "G"}}, "sites": {"x": {"sitegroup": "g"}}}""") as SitesApiResponse
        assertEquals("g", cached.sites.single().siteGroup!!.id)
    }

    @Test
    fun responseWithAnotherCommandIsRefused() {
        val error = assertThrows(CommandException::class.java) {
            SitesResponseParser.instance.invoke("""{"command": "hello", "response": {}}""")
        }
        // The exception names the command that came back.
        assertTrue(error.message!!.contains("Unexpected command in response: hello"))
    }

    @Test
    fun messagingRegistration() {
        val response = ResponseMapper(0).invoke("""
            {"device_id": "d1", "pass_key": "k", "messaging_url": "http://m/", "app_id": "app", "target_type": "android",
             "token": "t", "token_expires": 1700000000000}
        """) as MessagingRegistrationResponse
        assertEquals("d1", response.deviceId)
        assertEquals("k", response.passKey)
        // The expiry is kept as a Long; 1700000000000 is larger than Int.MAX_VALUE.
        assertEquals(1700000000000L, response.tokenExpires)
    }
}
