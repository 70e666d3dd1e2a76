package app.api

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's one OkHttp client (connection pool and timeouts shared by the API client and the communicate requests). */
object HttpClients {
    private val shared by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getClient(): OkHttpClient = shared
}
