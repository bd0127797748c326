package standin

import app.calls.AppHelpers

/**
 * The stand-in server of a test run. RestClient reads the server address once, so every test talks to
 * this one server (with its own pseudonyms); it is pointed at before the app's network code first runs.
 */
object TestServer {
    val server: GovServer by lazy {
        GovServer().start().also {
            System.setProperty("app.baseUrl", it.baseUrl)
            System.setProperty("app.wsUrl", it.webSocketUrl)
            AppHelpers.baseUrl = it.baseUrl
            AppHelpers.webSocketUrl = it.webSocketUrl
        }
    }
}
