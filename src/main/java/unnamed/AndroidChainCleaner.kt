/*
 * Plugs Android's X509TrustManagerExtensions into OkHttp's chain cleaning: clean passes the peer
 * chain to checkServerTrusted and returns the chain it builds, and turns certificate errors into
 * SSLPeerUnverifiedException.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions

import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

import okhttp3.internal.tls.CertificateChainCleaner

class AndroidChainCleaner(
    val trustManager: X509TrustManager, private val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
    override fun equals(other: Any?): Boolean {
        if (other !is AndroidChainCleaner) return false
        // Two cleaners are equal only when they wrap the same trust manager instance, which
        // matches the identity hash below.
        return other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }

    // Throws SSLPeerUnverifiedException if `chain` can't be verified.
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        try {
            // The "RSA" auth type and the hostname go to the platform check.
            return trustManagerExtensions.checkServerTrusted(
                (chain as List<X509Certificate>).toTypedArray(), "RSA", hostname
            )
        } catch (ce: CertificateException) {
            throw SSLPeerUnverifiedException(ce.message).apply {
                // Keeps the original CertificateException as the cause.
                initCause(ce)
            }
        }
    }
}
