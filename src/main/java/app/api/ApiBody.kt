package app.api

/** The general part of an API response; a [Holder] carries one value. */
sealed class ApiBody {
    class Holder(@JvmField val value: Any?) : ApiBody()
}
