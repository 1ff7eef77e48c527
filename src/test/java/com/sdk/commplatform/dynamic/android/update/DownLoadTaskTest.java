/*
 * Runs download tasks through the DownLoadManager singleton against a local HttpServer, then
 * checks the listener calls, the written file and the progress values. The server serves a
 * 50000-byte body either all at once or, on /slow.apk, half of it followed by a wait on a latch,
 * so a test can act while a download is under way. Callbacks arrive on the task's own thread, so
 * the Recorder keeps them in synchronized lists and signals the test thread through latches.
 */
package com.sdk.commplatform.dynamic.android.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskTest {

    /**
     * Filled with i * 31 cut to a byte, so the content varies and a reordered or shifted write
     * fails assertArrayEquals. For example, i = 9 gives 279, stored as 23.
     */
    private static final byte[] BODY = new byte[50000];

    static {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31);
        }
    }

    private HttpServer server;
    /** Released by the test to let /slow send the second half of the body. */
    private final CountDownLatch secondHalf = new CountDownLatch(1);
    private final Recorder recorder = new Recorder();
    private File dir;

    /** Records listener calls; ended counts down on onFinish or onError. */
    static class Recorder implements DownLoadListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<Integer>());
        /**
         * Counted down by the first progress call, which the removal test takes as the sign that
         * the download has started.
         */
        final CountDownLatch progressed = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);

        public void onStart() {
            calls.add("start");
        }

        public void onProgress(Object invoker, int percent) {
            percents.add(percent);
            progressed.countDown();
        }

        public void onPause(Object invoker, int currentSize, int totalSize) {
            calls.add("pause");
        }

        public void onFinish(Object invoker, byte[] data, int msgCode) {
            // Records the invoker, the data length or null, and the code, for example finish tag
            // null 200 for a download into a file.
            calls.add("finish " + invoker + " " + (data == null ? "null" : data.length) + " " + msgCode);
            ended.countDown();
        }

        public void onError(Object invoker, int code, String msg) {
            calls.add("error " + invoker + " " + code);
            ended.countDown();
        }
    }

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("dl").toFile();
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk.apk", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY, 0, BODY.length / 2);
                out.flush();
                // Waits here at most 10 s. On timeout, await returns false and the rest of the
                // body is still sent.
                secondHalf.await(10, TimeUnit.SECONDS);
                out.write(BODY, BODY.length / 2, BODY.length - BODY.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Released before stop, so a /slow.apk handler that is still waiting ends at once instead
        // of after its timeout.
        secondHalf.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadsIntoTheFileWithGrowingProgress() throws Exception {
        // The gamesdk folder does not exist yet in the new temp dir, so reading the file back
        // shows the task creates missing parent folders.
        File target = new File(dir, "gamesdk/gamesdktmp.apk");
        // As DownloadService does, a number that is not the size goes in as the total size; the
        // answer's length replaces it.
        DownLoadTask task = new DownLoadTask(url("/sdk.apk"), recorder, null, target.getPath(), 7, "tag");
        DownLoadManager.getinstance().addTask(task);

        assertTrue(recorder.ended.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start", "finish tag null 200"), recorder.calls);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // The last value must be 100 and each value must be higher than the one before it, so no
        // percent is reported twice.
        assertEquals(100, (int) recorder.percents.get(recorder.percents.size() - 1));
        for (int i = 1; i < recorder.percents.size(); i++) {
            assertTrue(recorder.percents.get(i) > recorder.percents.get(i - 1));
        }
    }

    @Test
    public void refusedRequestReportsItsStatus() throws Exception {
        // No context serves this path, so HttpServer answers 404; the error must carry that status
        // and no file may be created.
        File target = new File(dir, "missing.png");
        DownLoadManager.getinstance().addTask(new DownLoadTask(url("/missing.png"), recorder, null, target.getPath(), 0, "ad"));

        assertTrue(recorder.ended.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start", "error ad 404"), recorder.calls);
        assertFalse(target.exists());
    }

    @Test
    public void removedTaskStopsWithoutFurtherCalls() throws Exception {
        File target = new File(dir, "slow.apk");
        DownLoadTask task = new DownLoadTask(url("/slow.apk"), recorder, null, target.getPath(), 0, null);
        DownLoadManager.getinstance().addTask(task);
        assertTrue(recorder.progressed.await(10, TimeUnit.SECONDS));

        // Removed while the server holds back the second half. The latch is then released so the
        // thread can read on and stop.
        DownLoadManager.getinstance().removeTask(task);
        secondHalf.countDown();
        task.thread.join(10000);

        // Only start is recorded, with no pause, finish or error, and the file stays shorter than
        // the full body.
        assertFalse(task.thread.isAlive());
        assertEquals(List.of("start"), recorder.calls);
        assertTrue(target.length() < BODY.length);
    }
}
