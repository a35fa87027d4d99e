package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertTrue;

import device.Phone;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import portalserver.Pages;
import portalserver.PortalServer;

/** The app on the stand-in phone against a fresh stand-in portal server, one per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected PortalServer server;
    protected Phone phone;
    protected String screen;

    @Before
    public void startApp() throws IOException {
        server = PortalServer.start(0);
        phone = new Phone();
        screen = phone.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Empties one of the stand-in server's tables, as a portal without such records answers. */
    @SuppressWarnings("unchecked")
    protected void emptyTable(String table) throws ReflectiveOperationException {
        Field db = Pages.class.getDeclaredField("db");
        db.setAccessible(true);
        ((Map<String, List<?>>) db.get(server)).get(table).clear();
    }

    /** Runs the commands one after another and returns the last screen. */
    protected String run(String... commands) {
        for (String command : commands)
            screen = phone.exec(command);
        return screen;
    }

    protected String signIn(String user, String password) {
        return run("type ServerUrl " + server.getUrl(), "type LoginName " + user, "type Password " + password, "click SignInButton");
    }

    /** Signs in as the seeded customer user and opens the main menu item with this title. */
    protected String open(String title) {
        signIn("customer", "customer");
        return tap(title);
    }

    /** Taps the main menu item with this title. */
    protected String tap(String title) {
        Matcher m = Pattern.compile("(?m)^\\s*(\\d+): " + Pattern.quote(title) + "$").matcher(screen);
        assertTrue(screen, m.find());
        return run("row MenuList " + m.group(1));
    }

    /** Asserts that the current screen shows each text. */
    protected void expect(String... texts) {
        for (String text : texts)
            assertTrue("expected \"" + text + "\" in:\n" + screen, screen.contains(text));
    }
}
