/*
 * Checks WebTrackSession against a local PortalServer and the "wsurl" preference. It covers the
 * return code signIn gives for each kind of user and how the root URL is cut from the services
 * URL. Each session is built only after the preference is written, so it works from the URL just
 * stored.
 */
package com.rensavo.webtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.PhoneCookies;

import portalserver.PortalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCookies.class)
public class WebTrackSessionTest {

    /**
     * commit() writes the preference synchronously, so the value is stored before the session is
     * constructed.
     */
    private static WebTrackSession session(String servicesUrl) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wsurl", servicesUrl).commit();
        return new WebTrackSession(context);
    }

    @Test
    public void signInTellsFailedCustomerAndEmployeeApart() throws Exception {
        // Port 0 is passed, so the server's real address is read back through getUrl() rather than
        // assumed.
        PortalServer server = PortalServer.start(0);
        try {
            WebTrackSession session = session(server.getUrl());
            assertEquals(WebTrackSession.AUTHENTICATION_FAILED, session.signIn("customer", "wrong"));
            // A failed sign-in must leave the session reporting that it is not signed in.
            assertFalse(session.cachedIsSignedIn());
            assertEquals(WebTrackSession.USER_CUSTOMER, session.signIn("customer", "customer"));
            // The same session signs in again as another user, and the code reflects the latest
            // user.
            assertEquals(WebTrackSession.USER_EMPLOYEE, session.signIn("employee", "employee"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rootUrlDropsTheLastPathPartAndOneTrailingSeparator() {
        assertEquals("http://127.0.0.1:8080", session("http://127.0.0.1:8080/portal").getRootUrl());
        assertEquals("http://127.0.0.1:8080", session("http://127.0.0.1:8080/portal/").getRootUrl());
        // A trailing backslash counts as the separator and surrounding spaces are ignored, so this
        // also reduces to the host.
        assertEquals("http://127.0.0.1:8080", session("http://127.0.0.1:8080/portal\\ ").getRootUrl());
        assertEquals("http://127.0.0.1:8080", session(" http://127.0.0.1:8080/portal").getRootUrl());
        // An empty services URL yields an empty root rather than an error.
        assertEquals("", session("").getRootUrl());
    }
}
