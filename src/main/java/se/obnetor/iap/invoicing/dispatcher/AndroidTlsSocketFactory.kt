package se.obnetor.iap.invoicing.dispatcher

import java.net.InetSocketAddress
import java.net.Socket

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

import org.apache.http.HttpHost
import org.apache.http.conn.socket.LayeredConnectionSocketFactory
import org.apache.http.conn.ssl.DefaultHostnameVerifier
import org.apache.http.protocol.HttpContext

/**
 * TLS sockets for the AWS Java SDK's Apache client: the SDK's own SSLConnectionSocketFactory can't
 * load on Android, whose framework holds older org.apache.http.conn.ssl classes.
 */
internal object AndroidTlsSocketFactory : LayeredConnectionSocketFactory {

    override fun createSocket(context: HttpContext?): Socket = Socket()

    override fun connectSocket(connectTimeout: Int, socket: Socket?, host: HttpHost, remoteAddress: InetSocketAddress,
                               localAddress: InetSocketAddress?, context: HttpContext?): Socket {
        val plain = socket ?: Socket()
        localAddress?.let { plain.bind(it) }
        plain.connect(remoteAddress, connectTimeout)
        return createLayeredSocket(plain, host.hostName, remoteAddress.port, context)
    }

    override fun createLayeredSocket(socket: Socket, target: String, port: Int, context: HttpContext?): Socket {
        val tls = (SSLSocketFactory.getDefault() as SSLSocketFactory).createSocket(socket, target, port, true) as SSLSocket
        tls.startHandshake()
        if (!DefaultHostnameVerifier().verify(target, tls.session)) {
            tls.close()
            throw SSLPeerUnverifiedException("Certificate does not match $target")
        }
        return tls
    }
}
