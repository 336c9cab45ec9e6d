/*
 * Produces, when invoked, the peer certificate chain for a host as a list of X509 certificates.
 * The pinner's chain cleaner output is used when a cleaner exists and returns a list; otherwise
 * the raw peer list is used.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CleanedCertificates extends FunctionBase implements Function0 {
	public final CertificatePinner certificatePinner;
	public final List<Certificate> peerCertificates;
	public final String hostname;
	
	@SuppressWarnings("unchecked")
	public CleanedCertificates(CertificatePinner certificatePinner, List<? extends Certificate> certificates, String hostname) {
		super(0);
		this.certificatePinner = certificatePinner;
		this.peerCertificates = (List<Certificate>) certificates;
		this.hostname = hostname;
	}
	
	@Override
	public final Object invoke() {
		List cleaned;
		
		ChainCleaner chainCleaner = this.certificatePinner.chainCleaner;
		List certificates = this.peerCertificates;
		// A null cleaner and a null cleaner result both leave the original peer certificates in
		// place.
		if (chainCleaner == null) cleaned = null;
		else cleaned = chainCleaner.clean(this.hostname, certificates);
		if (cleaned != null) {
			certificates = cleaned;
		}
		
		ArrayList destination = new ArrayList<>(IterableUtils.collectionSizeOrDefault(certificates));
		Iterator iterator = certificates.iterator();
		while (iterator.hasNext()) {
			// Each element is cast, so any certificate that is not X509 throws ClassCastException
			// here.
			destination.add((X509Certificate) (Certificate) iterator.next());
		}
		
		return destination;
	}
}
