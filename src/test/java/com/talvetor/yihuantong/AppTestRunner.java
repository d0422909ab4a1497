/*
 * Runs tests under Robolectric, but keeps org.apache.http classes out of its instrumenting class
 * loader, so those classes load from the test class path.
 */
package com.talvetor.yihuantong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Loads org.apache.http.* from the test class path (httpclient 4.5) instead of android-all's stale copies. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Copies the default configuration for the method and adds a single exclusion for the
        // org.apache.http. package prefix.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
