package cloud;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the local note cloud once per test run, outside Robolectric's sandbox and before any test
 * loads the app's server settings (surefire's "listener" property names it).
 */
public class CloudListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // JUnit calls this once per run, before the first test class starts.
        LocalCloud.start();
    }
}
