/*
 * Binder plumbing for a single call, toggle(), between a client and the service that extends Stub.
 * asInterface returns the Stub itself when the binder lives in the same process and otherwise
 * wraps it in Proxy. Proxy writes DESCRIPTOR as the interface token and sends the call, and
 * Stub.onTransact checks that token before running toggle() on the service side. Both ends must
 * agree on DESCRIPTOR and the transaction code.
 */
package app.toggle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of ToggleService, written out by hand in the form the AIDL tool generates.
 */
public interface IToggleService extends IInterface {

    void toggle() throws RemoteException;

    abstract class Stub extends Binder implements IToggleService {
        private static final String DESCRIPTOR = "app.toggle.IToggleService";
        /**
         * The one call code, shared by Proxy when sending and onTransact when dispatching.
         */
        static final int TRANSACTION_toggle = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // attachInterface lets queryLocalInterface find this object for callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IToggleService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local binder yields the Stub itself, so a same-process call runs directly with no
            // parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IToggleService) {
                return (IToggleService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_toggle:
                    // enforceInterface rejects a call whose token does not match DESCRIPTOR before
                    // toggle() runs.
                    data.enforceInterface(DESCRIPTOR);
                    toggle();
                    // The caller's readException reads this no-exception marker back.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IToggleService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void toggle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_toggle, data, reply, 0);
                    // Rethrows on the caller's side any exception the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
