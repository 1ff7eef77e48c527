/*
 * Stand-in for the outside library org.tantalum (not served by any registry), with only the
 * members the SDK calls. In the library, setProgram registers the host program and starts that
 * many worker threads; nothing in the SDK hands work to them, so here it does nothing.
 */
package org.tantalum;

public class PlatformUtils {
    private static final PlatformUtils INSTANCE = new PlatformUtils();

    public static PlatformUtils getInstance() {
        return INSTANCE;
    }

    public void setProgram(Object program, int numberOfWorkers) {
    }
}
