/*
 * Carries a result code and an optional Bundle to a receiver over Binder. A Proxy writes the call
 * into a Parcel and sends it one way, and the Stub on the receiving side reads the same fields
 * back in the same order and calls onResultReceived. asInterface picks between the local Stub and
 * a Proxy, so callers in the same process skip the Parcel entirely.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which results reach a ResultReceiver, in this process or another.
 */
public interface ResultService extends IInterface {
    /**
     * Interface token that Proxy writes and onTransact checks, and the key that attachInterface
     * and queryLocalInterface use, so both sides must share this exact string.
     */
    String DESCRIPTOR = "app.result.ResultService";
    /**
     * The only call code the Stub answers; any other code falls through to Binder's default
     * handling.
     */
    int TRANSACTION_RESULT = IBinder.FIRST_CALL_TRANSACTION;

    void onResultReceived(int resultCode, Bundle resultData) throws RemoteException;

    /**
     * The receiving side: a Binder that turns incoming calls into onResultReceived.
     */
    abstract class Stub extends Binder implements ResultService {

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets asInterface return the
            // Stub itself instead of a Proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ResultService asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy around nothing.
            if (binder == null)
                return null;
            // In the same process the local object is returned; otherwise the call is sent across.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof ResultService)
                return (ResultService) iInterface;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_RESULT)
                return super.onTransact(code, data, reply, flags);
            // A Parcel whose leading token is not DESCRIPTOR is rejected with a SecurityException
            // before any field is read.
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            // An int flag comes before the Bundle: 0 means null, and any other value means a
            // Bundle follows, mirroring the write order in Proxy.onResultReceived.
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            onResultReceived(resultCode, resultData);
            // Returning true marks the call as handled; nothing goes into the reply, because the
            // one-way sender passes none.
            return true;
        }

        /**
         * Sends onResultReceived to a binder in another process, one way.
         */
        static class Proxy implements ResultService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResultReceived(int resultCode, Bundle resultData) throws RemoteException {
                // The Parcel comes from a pool, and the finally block returns it even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    // Writes flag 1 and then the Bundle, or flag 0 alone, which is exactly what
                    // onTransact reads.
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One way, so transact returns without waiting for the receiver; no reply
                    // Parcel is needed, and failures inside the far side's onResultReceived are
                    // not reported back here.
                    remote.transact(TRANSACTION_RESULT, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
