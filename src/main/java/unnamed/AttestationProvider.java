/*
 * Abstract provider that exposes a signer as AndroidClientInfo and a kind from ProviderKind, whose
 * constants each carry a fixed integer code.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

public abstract class AttestationProvider {
  public abstract AndroidClientInfo getSigner();

  public abstract AttestationProvider.ProviderKind getProviderType();

  public enum ProviderKind {
    UNKNOWN(0),

    ANDROID_FIREBASE(23);

    private final int value;

    ProviderKind(int value) {
      this.value = value;
    }
  }
}
