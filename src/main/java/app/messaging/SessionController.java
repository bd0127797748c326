/*
 * Ties ResourceContext calls to one SessionHolder's engine. reconnectIfActive reconnects only
 * while the holder's owner reference still yields an object. stop closes the engine with no such
 * check.
 */
package app.messaging;

import connection.Owner;
import connection.SessionHolder;

public final class SessionController implements ResourceContext {
    public final SessionHolder session;

    public SessionController(SessionHolder sessionHolder) {
        this.session = sessionHolder;
    }

    @Override // app.messaging.ResourceContext
    public final void reconnectIfActive() {
        SessionHolder sessionHolder = this.session;
        if ((Owner) sessionHolder.owner.get() != null) {
            sessionHolder.engine.reconnect();
        }
    }

    @Override // app.messaging.ResourceContext
    public final void stop() {
        this.session.engine.close();
    }
}
