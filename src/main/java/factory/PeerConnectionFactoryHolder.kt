package factory

import org.webrtc.PeerConnectionFactory

/**
 * The one PeerConnectionFactory of the one-to-one calls: the peer connections, sources and tracks
 * of a session are all made by [factory].
 */
class PeerConnectionFactoryHolder {
    val factory: PeerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory()
}
