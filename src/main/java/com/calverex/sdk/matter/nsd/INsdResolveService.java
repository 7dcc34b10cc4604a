/*
 * Carries a resolve request and a shutdown request across a binder between processes. A caller
 * turns the IBinder it holds into an INsdResolveService with Stub.asInterface. In the same process
 * that returns the Stub itself. Elsewhere it returns a Proxy that writes each call into a Parcel
 * after the interface token and sends it. On the receiving side Stub.onTransact checks the token,
 * reads the arguments in the same order and calls the implementation. The listener crosses as a
 * binder, so results come back through IResolveListener. Its proxy reuses writeInfo, so both
 * interfaces lay out a service info the same way.
 */
package com.calverex.sdk.matter.nsd;

import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * NsdResolveService's binder interface (AIDL-style): resolve a service, or end the service's
 * process.
 */
public interface INsdResolveService extends IInterface {
    void resolve(NsdServiceInfo serviceInfo, IResolveListener listener) throws RemoteException;

    void destroy() throws RemoteException;

    abstract class Stub extends Binder implements INsdResolveService {
        /**
         * Proxy writes this token and onTransact checks it with enforceInterface, so both sides
         * must use the same string.
         */
        static final String DESCRIPTOR = "com.calverex.sdk.matter.nsd.INsdResolveService";
        /**
         * Proxy and Stub pick the method by these codes alone, so both sides must be built from
         * the same numbering.
         */
        static final int TRANSACTION_resolve = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local Stub when one is attached
         * or a Proxy that marshals each call.
         */
        public static INsdResolveService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The constructor's attachInterface makes this find the Stub in its own process, so
            // local calls skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INsdResolveService ? (INsdResolveService) local : new Proxy(binder);
        }

        /**
         * Writes a presence flag, 1 or 0, and then the info's fields only when present; a null
         * info is the single int 0. Readers check the flag before calling CREATOR, so the two must
         * stay in step.
         */
        static void writeInfo(Parcel data, NsdServiceInfo serviceInfo) {
            if (serviceInfo == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                serviceInfo.writeToParcel(data, 0);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_resolve) {
                data.enforceInterface(DESCRIPTOR);
                // Reads in the order Proxy.resolve writes: the flag, the info when present, then
                // the listener binder.
                NsdServiceInfo info = data.readInt() != 0 ? NsdServiceInfo.CREATOR.createFromParcel(data) : null;
                resolve(info, IResolveListener.Stub.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_destroy) {
                data.enforceInterface(DESCRIPTOR);
                destroy();
            } else {
                // Codes other than these two go to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            }
            // The reply gets a no-exception header, which the Proxy's readException expects before
            // returning normally.
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements INsdResolveService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resolve(NsdServiceInfo serviceInfo, IResolveListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeInfo(data, serviceInfo);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    // Flags 0 make this a blocking call that waits for the remote onTransact.
                    // readException then rethrows any exception the other side wrote.
                    remote.transact(TRANSACTION_resolve, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_destroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
