// Stand-in for the phone: its WebView cookie store, which skips a null cookie value as the phone's WebView does.
package device;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Robolectric's cookie store throws on setCookie(url, null); use with @Config(shadows = PhoneCookies.class). */
@Implements(CookieManager.class)
public class PhoneCookies {
	private static CookieManager cookies;

	@Implementation
	protected static CookieManager getInstance() {
		if (cookies == null)
			cookies = new RoboCookieManager() {
				@Override
				public void setCookie(String url, String value) {
					if (value != null)
						super.setCookie(url, value);
				}
			};
		return cookies;
	}

	@Resetter
	public static void reset() {
		cookies = null;
	}
}
