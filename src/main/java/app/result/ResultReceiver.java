/*
 * Passes a result callback between processes as a Parcelable. Writing it to a Parcel lazily
 * creates a ResultCallback binder and sends that binder. Reading it on the other side turns the
 * binder back into a ResultService through asInterface. When the remote side calls
 * onResultReceived, the result ends up in onReceiveResult, which does nothing unless a subclass
 * overrides it.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public class ResultDelivery implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultDelivery(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    public class ResultCallback extends ResultService.Stub {

        @Override
        public void onResultReceived(int resultCode, Bundle resultData) {
            // handler is final and null, so this always calls onReceiveResult directly on the
            // calling binder thread. The posting branch only runs if that field is ever given a
            // Handler.
            Handler h = handler;

            if (h != null) {
                h.post(new ResultDelivery(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
        
    }

	public final Handler handler = null;
    public ResultService service;

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public ResultReceiver(Parcel in) {
        service = ResultService.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock stops two concurrent writes from each creating their own callback binder. Once
        // service is set, every later write sends the same binder.
        synchronized (this) {
            if (service == null)
                service = new ResultCallback();

            out.writeStrongBinder(service.asBinder());
        }
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR
            = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
}
