/*
 * Tests the Binder glue in CustomTabsService and ResultService. A local Stub must come back from
 * asInterface unchanged. A bare Binder must get a Proxy whose calls carry the right code, token
 * and argument, and whose return value comes from the reply. A ResultReceiver must deliver its
 * result to the original object, whether it is sent through a Parcel or called through a Proxy.
 */
package app;

import static org.junit.Assert.*;

import android.os.*;
import app.customtabs.*;
import app.result.ResultReceiver;
import app.result.ResultService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
	/**
	 * Fake remote end that checks the custom tabs token, records the call code and its argument (a
	 * binder for code 3, a long otherwise), and replies with answer.
	 */
	static class Remote extends Binder {
		final int answer;
		int code;
		Object arg;

		Remote(int answer) { this.answer = answer; }
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			data.enforceInterface("android.support.customtabs.ICustomTabsService");
			this.code = code;
			// The Object cast boxes the long, so both branches share a type and warmup's argument
			// compares equal to 5L.
			arg = code == 3 ? data.readStrongBinder() : (Object) data.readLong();
			reply.writeNoException();
			reply.writeInt(answer);
			return true;
		}
	}

	int code = -1;
	Bundle got;

	@Test
	public void customTabs_localObjectIsReturned() {
		CustomTabsService.Stub local = new CustomTabsService.Stub() {
			public boolean newSession(CustomTabsCallback c) { return true; }
			public boolean warmup(long v) { return true; }
			public IBinder asBinder() { return this; }
		};
		assertSame(local, CustomTabsService.Stub.asInterface(local));
		assertNull(CustomTabsService.Stub.asInterface(null));
	}

	@Test
	public void customTabs_proxySendsCodesAndReturnsReply() throws Exception {
		Remote r = new Remote(1), r0 = new Remote(0);
		IBinder cb = new Binder();
		// The lambda serves as the callback, with its one method asBinder returning cb, and the
		// proxy must pass that binder through.
		assertTrue(CustomTabsService.Stub.asInterface(r).newSession(() -> cb));
		assertEquals(3, r.code);
		assertSame(cb, r.arg);
		assertFalse(CustomTabsService.Stub.asInterface(r0).warmup(5));
		assertEquals(2, r0.code);
		assertEquals(5L, r0.arg);
	}

	@Test
	public void resultReceiver_copyAndRemoteReachOriginal() throws Exception {
		ResultReceiver original = new ResultReceiver(Parcel.obtain()) {
			@Override
			public void onReceiveResult(int c, Bundle b) { code = c; got = b; }
		};
		Parcel p = Parcel.obtain();
		original.writeToParcel(p, 0);
		p.setDataPosition(0);
		Bundle b = new Bundle();
		b.putString("k", "v");
		ResultReceiver.CREATOR.createFromParcel(p).service.onResultReceived(7, b);
		assertEquals(7, code);
		assertEquals("v", got.getString("k"));

		p.setDataPosition(0);
		IBinder target = p.readStrongBinder();
		// An anonymous Binder has no local interface attached, so asInterface wraps it in a Proxy
		// and the call really travels through a Parcel to the receiver's binder.
		ResultService remote = ResultService.Stub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int c, Parcel d, Parcel r, int f) throws RemoteException {
				return target.transact(c, d, r, f);
			}
		});
		assertFalse(remote instanceof Binder);
		b.putString("k", "w");
		remote.onResultReceived(9, b);
		assertEquals(9, code);
		assertNotSame(b, got);
		assertEquals("w", got.getString("k"));
	}
}
