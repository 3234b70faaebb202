/*
 * Clears the JVM-wide default uncaught exception handler after every test, so a handler installed
 * by one test's application cannot act on exceptions raised during a later test.
 */
package com.brirevan.watch;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Each test runs as in a new process: the crash handler that XtcApplication installs (it ends
 * the process on an uncaught exception) belongs to the whole JVM, so it is taken away after each
 * test and cannot end the test run from a later test.
 */
public class ProcessResetListener extends RunListener {

    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
