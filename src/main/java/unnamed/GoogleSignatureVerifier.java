/*
 * Decides whether an installed package is signed with one of the certificates in KnownSignatures,
 * and keeps one process-wide instance. isGoogleSigned chooses which known signatures to accept for
 * the package, then getMatchingKnownSignature wraps the package's single certificate in
 * SignatureBytes and compares it with each candidate by equals. initialize must run before
 * instance is read; it sets VerifierContext and publishes the instance once under the class lock.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.errorprone.annotations.RestrictedInheritance;

@RestrictedInheritance(allowedOnPath = ".*java.*/com/google/android/gms/common/testing/.*", explanation = "Sub classing of GMS Core's APIs are restricted to testing fakes.", link = "go/gmscore-restrictedinheritance")
public final class GoogleSignatureVerifier {
    /**
     * Stays null until initialize runs, and is written only inside the class lock.
     */
    public static GoogleSignatureVerifier instance;

    public static void initialize(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            // Only the first call builds the instance; later calls, even with another context,
            // change nothing.
            if (instance == null) {
                VerifierContext.set(context);
                GoogleSignatureVerifier verifier = new GoogleSignatureVerifier();
                context.getApplicationContext();
                instance = verifier;
            }
        }
    }

    /**
     * Candidates are checked in order and the first equal one is returned; a null signatures array
     * gives null.
     */
    public static final ByteBacked getMatchingKnownSignature(PackageInfo packageInfo, ByteBacked... candidates) {
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null) {
            return null;
        }
        // Any signature count other than one gives null, so packages with several signers never
        // match.
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        SignatureBytes signatureBytes = new SignatureBytes(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].equals(signatureBytes)) {
                return candidates[i];
            }
        }
        return null;
    }

    public static final boolean isGoogleSigned(PackageInfo packageInfo) {
        boolean matchAllKnown;
        ByteBacked matching;
        if (packageInfo == null) {
            return false;
        }
        // Packages other than these two may match any known signature. These two match all only
        // when either system flag is set, since 129 is FLAG_SYSTEM (1) plus
        // FLAG_UPDATED_SYSTEM_APP (128); otherwise only KnownSignatures.signatures[0] is tried, as
        // for a com.android.vending install with neither flag.
        if (!"com.android.vending".equals(packageInfo.packageName) && !"com.google.android.gms".equals(packageInfo.packageName)) {
            matchAllKnown = true;
        } else {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            matchAllKnown = (applicationInfo == null || (applicationInfo.flags & 129) == 0) ? false : true;
        }
        Signature[] signatureArr = packageInfo.signatures;
        if (packageInfo != null && signatureArr != null) {
            // all known signatures, or only the first one for non-system store/services packages
            if (matchAllKnown) {
                matching = getMatchingKnownSignature(packageInfo, KnownSignatures.signatures);
            } else {
                matching = getMatchingKnownSignature(packageInfo, KnownSignatures.signatures[0]);
            }
            if (matching != null) {
                return true;
            }
        }
        return false;
    }
}
