/*
 * Compares a string resource's text with a given string, so callers can test input against the
 * app's own wording.
 */
package app.common.util.text;

import android.content.Context;

/**
 * Compares text with string resources.
 */
public final class ResourceStrings {

	private ResourceStrings() {
	}

	/**
	 * Whether the string resource equals the text; a null text matches none.
	 */
	public static boolean matches(Context context, int resId, String text) {
		return context.getString(resId).equals(text);
	}
}
