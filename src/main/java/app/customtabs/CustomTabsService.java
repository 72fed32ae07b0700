/*
 * Defines a two-method Binder interface and the client-side plumbing that calls it across
 * processes. Stub.asInterface turns a raw IBinder into a usable CustomTabsService. If the binder
 * was registered in this process under the same descriptor, it returns that local object;
 * otherwise it wraps the binder in a Proxy. Each Proxy method writes the interface token and its
 * one argument into a request Parcel and sends it with a fixed transaction code. It then rethrows
 * any exception the remote side reported and reads back one int as the boolean result.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback callback) throws RemoteException;
    
    boolean warmup(long value) throws RemoteException;
    
    abstract class Stub extends Binder implements CustomTabsService
    {
        // Registers this object under the descriptor, so asInterface finds it in the same process.
        public Stub()
        {
            attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        /**
         * A null binder yields null. queryLocalInterface only finds an object that the Stub
         * constructor registered under this exact descriptor string, so any other binder,
         * including one from another process, is wrapped in a new Proxy.
         */
        public static CustomTabsService asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if ((iInterface != null) && ((iInterface instanceof CustomTabsService)))
                return (CustomTabsService)iInterface;
            return new Proxy(binder);
        }

        public static class Proxy implements CustomTabsService
        {
            public IBinder remote;

            public Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public boolean newSession(CustomTabsCallback callback)
                    throws RemoteException
            {
                boolean bool = false;
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try
                {
                    // The token written here must equal the descriptor the receiving side checks,
                    // or that side rejects the call.
                    parcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel1.writeStrongBinder(callback.asBinder());
                    // Transaction code 3 selects newSession on the receiving side. Flags 0 make
                    // this a blocking call that waits for the reply in parcel2.
                    this.remote.transact(3, parcel1, parcel2, 0);
                    // This must run before readInt: it consumes the reply's status header and
                    // rethrows an exception the remote side wrote into it.
                    parcel2.readException();
                    int i = parcel2.readInt();

                    // Any nonzero int counts as true; 0 leaves the default false.
                    if (i != 0)
                        bool = true;

                    return bool;
                }
                finally
                {
                    // Both parcels return to the pool whether the call returned or threw.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public boolean warmup(long value)
                    throws RemoteException
            {
                boolean bool = false;
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try
                {
                    parcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel1.writeLong(value);
                    // Code 2 selects warmup; the long is the only argument after the token.
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    int i = parcel2.readInt();

                    if (i != 0)
                        bool = true;

                    return bool;
                }
                finally
                {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
