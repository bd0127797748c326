package standin

/**
 * The stand-in server of a test run, on the port that the build reserved and pointed the app at
 * (app.testPort, app.baseUrl and app.wsUrl): every test talks to this one server, with its own pseudonyms.
 */
object TestServer {
    val server: GovServer by lazy { GovServer().start(Integer.getInteger("app.testPort", 0)) }
}
