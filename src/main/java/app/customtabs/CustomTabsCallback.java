package app.customtabs;

import android.os.IInterface;

/**
 * Callback interface whose binder CustomTabsService.newSession hands to the remote service; the
 * caller supplies it.
 */
public interface CustomTabsCallback extends IInterface {
}
