/*
 * Defers work as a Runnable. Kind 0 passes a boolean to an audio EventDispatcher; any other kind
 * refreshes a Firebase installation entry. When the entry is errored or unregistered, g handles
 * it. When refresh is forced or the auth token has expired, c handles it. Otherwise run() stops.
 * The new entry is handed to e, listeners are told when the installation ID has changed, and the
 * result is passed to h as an error or to i as a success.
 */
package androidx.media3.exoplayer.audio;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.io.IOException;
import java.util.HashSet;

public final class k_2 implements Runnable {
    public final int b;
    public final Object d;
    public final boolean c;

    public k_2(int kind, Object target, boolean flag) {
        this.b = kind;
        this.d = target;
        this.c = flag;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.d, this.c);
                return;
            default:
                FirebaseInstallations firebaseInstallations = (FirebaseInstallations) this.d;
                boolean forceRefresh = this.c;
                Object lock = FirebaseInstallations.m;
                PersistedInstallationEntry entry = firebaseInstallations.d();
                PersistedInstallationEntry updatedEntry;
                try {
                    // An errored or unregistered entry goes to g even when forceRefresh is false;
                    // a healthy entry with a valid token returns early, so nothing is stored or
                    // reported.
                    if (entry.isErrored() || entry.isUnregistered()) {
                        updatedEntry = firebaseInstallations.g(entry);
                    } else if (forceRefresh || firebaseInstallations.d.isAuthTokenExpired(entry)) {
                        updatedEntry = firebaseInstallations.c(entry);
                    } else {
                        return;
                    }
                    // The updated entry is passed to e before any listener or result callback
                    // runs.
                    firebaseInstallations.e(updatedEntry);
                    // The listener set is read under the instance lock. Listeners are told only
                    // when at least one is registered and the installation ID differs from the
                    // entry read before the update.
                    synchronized (firebaseInstallations) {
                        if (!firebaseInstallations.k.isEmpty() && !entry.getFirebaseInstallationId().equals(updatedEntry.getFirebaseInstallationId())) {
                            for (FidListener listener : (HashSet<FidListener>) firebaseInstallations.k) {
                                listener.onFidChanged(updatedEntry.getFirebaseInstallationId());
                            }
                        }
                    }
                    // A registered entry passes its installation ID to j before the final outcome
                    // is reported.
                    if (updatedEntry.isRegistered()) {
                        firebaseInstallations.j(updatedEntry.getFirebaseInstallationId());
                    }
                    // Exactly one of h or i runs: BAD_CONFIG for an errored entry, an IOException
                    // for a not-generated entry, and i with the entry otherwise.
                    if (updatedEntry.isErrored()) {
                        firebaseInstallations.h(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
                        return;
                    } else if (updatedEntry.isNotGenerated()) {
                        firebaseInstallations.h(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                        return;
                    } else {
                        firebaseInstallations.i(updatedEntry);
                        return;
                    }
                } catch (FirebaseInstallationsException e) {
                    firebaseInstallations.h(e);
                    return;
                }
        }
    }
}
