package app.api

import app.renvitro.RenviTro

/** A URL handed to the app's request sink, which turns it into a content request where the user is. */
class ContentRequestSource(@JvmField val url: RenviTro)
