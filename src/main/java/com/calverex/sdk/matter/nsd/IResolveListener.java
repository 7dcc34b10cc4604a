/*
 * Carries the two outcomes of a resolve back across a binder: a resolved service, or a failure
 * with an error code. Proxy.call writes the token and then the service info through
 * INsdResolveService.Stub.writeInfo. For failures only, it adds the error code. Stub.onTransact
 * reads these in the same order and dispatches by transaction code. One private helper serves both
 * proxy methods, so both calls share one wire layout.
 */
package com.calverex.sdk.matter.nsd;

import android.net.nsd.NsdServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The outcome of one NsdResolveService resolve, across processes (AIDL-style binder interface).
 */
public interface IResolveListener extends IInterface {
    void onServiceResolved(NsdServiceInfo serviceInfo) throws RemoteException;

    void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IResolveListener {
        static final String DESCRIPTOR = "com.calverex.sdk.matter.nsd.IResolveListener";
        /**
         * The proxy and onTransact tell the two callbacks apart by these codes alone.
         */
        static final int TRANSACTION_onServiceResolved = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onResolveFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IResolveListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IResolveListener ? (IResolveListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes are turned away first, so the shared read path below runs only for the
            // two known calls.
            if (code != TRANSACTION_onServiceResolved && code != TRANSACTION_onResolveFailed) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Both calls start with the same flag-and-info layout that writeInfo produces, so it
            // is read once for either code.
            NsdServiceInfo info = data.readInt() != 0 ? NsdServiceInfo.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_onServiceResolved) {
                onServiceResolved(info);
            } else {
                // The error code follows the info, matching call's write order. For example, a
                // failure with code 3 arrives as the token, flag 1, the info and then 3.
                onResolveFailed(info, data.readInt());
            }
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IResolveListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) throws RemoteException {
                // A null errorCode writes no trailing int, and onTransact reads none for this
                // code.
                call(TRANSACTION_onServiceResolved, serviceInfo, null);
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) throws RemoteException {
                call(TRANSACTION_onResolveFailed, serviceInfo, errorCode);
            }

            /**
             * errorCode is boxed so that null can mean no code to write. Any non-null value is
             * appended after the info.
             */
            private void call(int code, NsdServiceInfo serviceInfo, Integer errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    INsdResolveService.Stub.writeInfo(data, serviceInfo);
                    if (errorCode != null) {
                        data.writeInt(errorCode);
                    }
                    // This is a blocking transaction, and the finally block recycles both parcels
                    // even when it throws.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
