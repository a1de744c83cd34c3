package vopen.api;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests with org.apache.http.* from the classpath (httpclient 4.5) instead of android-all's partial copies, so
 * that https works through the app's HttpClientFactory.
 */
public class NetTestRunner extends RobolectricTestRunner {
    public NetTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starting from Robolectric's own config for this method and only adding exclusions keeps
        // its defaults; classes excluded here load from the test classpath, not instrumented.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // a field equals() looks at, so that no default sandbox is reused
                .doNotAcquireClass(NetTestRunner.class.getName())
                .build();
    }
}
