/*
 * Rebuilds a certificate chain from the peer's first certificate by finding each certificate's
 * signer among the remaining ones, until it reaches a certificate known to the trust root index.
 * The result runs leaf first and ends at a self-signed trusted certificate where one is found. An
 * SSLPeerUnverifiedException is thrown when no trusted signer is reached.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertChainWalker extends CertChainCleaner {
  public final TrustRootIndex rootIndex;

  public CertChainWalker(TrustRootIndex rootIndex) {
    this.rootIndex = rootIndex;
  }

  @Override
  public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
    Deque<Certificate> queue
        = new ArrayDeque<Certificate>(chain);
    List<Certificate> result
        = new ArrayList<Certificate>();
    boolean foundTrustedCertificate = false;

    // The first certificate is taken as the leaf; an empty chain makes removeFirst throw
    // NoSuchElementException.
    result.add(queue.removeFirst());

    // At most 9 signers are followed before the chain is rejected as too long.
    followIssuerChain:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      X509Certificate trustedCert = rootIndex.findTrustedIssuer(toVerify);
      if (trustedCert != null) {
        foundTrustedCertificate = true;

        // A leaf that is itself the trusted certificate is not added a second time.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }

        if (isIssuedBy(trustedCert, trustedCert)) {
          return result;
        }

        // A trusted certificate that is not self-signed is followed further, so its own issuer is
        // looked up next.
        continue;
      }

      Iterator<Certificate> i = queue.iterator();
      while (i.hasNext()) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (isIssuedBy(toVerify, signingCert)) {
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      // Once a trusted certificate is in the result, a missing further signer ends the walk
      // successfully with the chain built so far.
      if (foundTrustedCertificate) {
        return result;
      }

      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    return other instanceof CertChainWalker
        && ((CertChainWalker) other).rootIndex.equals(rootIndex);
  }

  @Override
  public int hashCode() {
    return rootIndex.hashCode();
  }

  /**
   * Issuer and subject names must match before the signature is checked against the signer's
   * public key; any verification failure counts as not issued.
   */
  public final boolean isIssuedBy(X509Certificate toVerify, X509Certificate signingCert) {
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
      return false;
    }
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }

}
