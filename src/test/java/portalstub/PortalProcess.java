package portalstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the stand-in platform server (PortalServer) in a process of its own, once per JVM, for the
 * tests and the example: an HTTPS server inside the Robolectric JVM can't be reached by the SDK's
 * client there. The server gets the certificate the run trusts (javax.net.ssl.trustStore) and its
 * test API commands through its standard input; it stops when this JVM ends. Its log is
 * portalstub.log beside the certificate.
 */
public final class PortalProcess {

    /**
     * At most one per JVM; start reads and sets it under the class lock.
     */
    private static PortalProcess running;

    public final int httpPort;
    public final int httpsPort;
    private final BufferedReader answers;
    private final Writer commands;

    /**
     * Blocks until the server's first line, "ready <httpPort> <httpsPort>". For example, "ready
     * 8080 8443" gives the ports 8080 and 8443.
     */
    private PortalProcess(Process process, File log) throws IOException {
        this.answers = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        this.commands = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        String ready = answers.readLine();
        if (ready == null || !ready.startsWith("ready ")) {
            process.destroy();
            throw new IllegalStateException("stand-in server did not start (its ports taken?), see " + log + ": " + ready);
        }
        String[] ports = ready.split(" ");
        httpPort = Integer.parseInt(ports[1]);
        httpsPort = Integer.parseInt(ports[2]);
    }

    /**
     * The stand-in server of this JVM, started on these ports (0: any free port) on first use;
     * later calls return the running one.
     */
    public static synchronized PortalProcess start(int httpPort, int httpsPort) {
        // Later calls get the first server's ports, whatever ports they ask for.
        if (running != null) {
            return running;
        }
        try {
            // Climbs two levels from portalstub/PortalServer.class to the classpath root the child
            // runs from.
            File classes = new File(ClassLoader.getSystemResource("portalstub/PortalServer.class").toURI())
                    .getParentFile().getParentFile();
            List<String> command = Arrays.asList(
                    new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", classes.getPath(), "portalstub.PortalServer",
                    "--portalstub.httpPort", String.valueOf(httpPort),
                    "--portalstub.httpsPort", String.valueOf(httpsPort),
                    "--portalstub.keystore", System.getProperty("javax.net.ssl.trustStore"),
                    "--portalstub.keystorePassword", System.getProperty("javax.net.ssl.trustStorePassword"),
                    "--portalstub.stdin", "true");
            // Its log goes beside the certificate, in the build directory.
            File log = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "portalstub.log");
            // Only standard error goes to the log. Standard output carries the protocol, so any
            // other line the server prints there would be taken as an answer.
            final Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.appendTo(log)).start();
            // This hook is the only place the child process is stopped.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // running is set only after the ready line, so a failed start is tried again on the
            // next call.
            running = new PortalProcess(process, log);
            return running;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * Runs one test API command ("setAppPaid 10100001 true", see PortalServer.commands) and returns
     * its result once the server has applied it.
     */
    public synchronized String command(String line) {
        try {
            // Answers are matched to commands by order, one line each. The synchronized method
            // keeps one command from reading another's answer.
            commands.write(line + "\n");
            commands.flush();
            String answer = answers.readLine();
            if (answer == null || !answer.startsWith("ok ")) {
                throw new IllegalStateException(line + ": " + answer);
            }
            // Drops the "ok " prefix, so "ok true" gives "true".
            return answer.substring(3);
        } catch (IOException e) {
            throw new IllegalStateException(line, e);
        }
    }
}
