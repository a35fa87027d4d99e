// Stand-in for the phone: its console, which reads one command a line from stdin and prints the screen after each.
package device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** stubs/run runs main, which runs the one test under Robolectric. The phone has viewers for PDF, image and text documents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCookies.class)
public class Console {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Console.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Phone phone = new Phone();
		for (String type : new String[] {"application/pdf", "image/*", "text/*"})
			phone.installViewer(type);
		System.out.print(phone.start());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		boolean terminal = System.console() != null;
		while (true) {
			System.out.print("\n> ");
			System.out.flush();
			String line = in.readLine();
			if (line == null || line.trim().equals("quit"))
				return;
			if (!terminal)
				System.out.println(line);
			try {
				if (!line.trim().isEmpty())
					System.out.print(phone.exec(line));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}
}
