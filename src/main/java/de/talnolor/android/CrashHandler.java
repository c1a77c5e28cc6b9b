/*
 * Turns an uncaught exception into a plain-text report made of the exception and its frames plus
 * at most one level of cause. It hands the report to CrashReporter.sendReport and then passes the
 * exception on to the handler that was installed before this one.
 */
package de.talnolor.android;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private CrashReporter reporter;
    /**
     * Read while CrashReporter's constructor is still creating this handler, before it installs
     * it, so this holds the earlier default rather than this object.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StackTraceElement[] elements = exception.getStackTrace();

        String report = "--- STACKTRACE BEGIN ---\n";
        report += exception.toString() + "\n";

        for (int i = 0; i < elements.length; i++) {
            report += "    at " + elements[i].toString() + "\n";
        }

        Throwable cause = exception.getCause();
        if (cause != null) {
            report += "Caused by: " + cause.toString() + "\n";

            elements = cause.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                report += "    at " + elements[i].toString() + "\n";
            }
        }

        report += "--- STACKTRACE END ---" + "\n\n";

        reporter.sendReport(report.toString());
        defaultHandler.uncaughtException(thread, exception);
    }
}
