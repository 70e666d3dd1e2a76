package content

import app.api.ContentRequestOptions
import app.content.ContentRequest
import app.renvitro.RenviTro
import navigation.TitleInfo

/** The content request for a URL the app was opened with (a launch or new intent). */
class NavigationRequest(url: RenviTro, titleInfo: TitleInfo) :
    ContentRequest(url, ContentRequestOptions(url.asString(), titleInfo.title), source = Source.INTENT)
