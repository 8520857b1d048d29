/*
 * Receives license results over Binder: transaction 1 is unpacked and handed to the outer
 * PaidUserState instance's callback, and interface queries are answered with the licensing
 * descriptor.
 */
package licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.util2.PaidUserState;

/**
 * The cast in onTransact means only a PaidUserState.Listener subclass can handle transaction 1;
 * any other subclass throws ClassCastException there.
 */
public abstract class LicenseResultListenerStub extends Binder implements IInterface {

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) { // The license result transaction.
            // Throws SecurityException unless the sender wrote this interface token first; the
            // reads that follow must match the sender's order of int, string, string.
            data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
            int responseCode = data.readInt();
            String signedData = data.readString();
            String signature = data.readString();

            // Forward the result to the outer instance's callback.
            ((PaidUserState.Listener) this).getOuter().callback.onResult(responseCode, signedData, signature);
            return true;
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.android.vending.licensing.ILicenseResultListener");
            return true;
        }
        // Other codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
