/*
 * Drives DeviceUpdater's font and firmware updates through PosManager and records every listener
 * callback as a word in calls. Each test gets a freshly opened manager from open and closes it in
 * closeManager. A successful update reaches the listener later, through the main looper, so
 * callbacks() has to poll for it. Failures on empty or unreadable input are checked straight after
 * the call, because the tests expect them to be in calls already.
 */
package android.zyapi.pos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.zyapi.pos.interfaces.OnDeviceUpdateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceUpdaterTest {

    /**
     * Both kinds of update are expected to give one start, then progress in steps of 25 up to 100,
     * then finish.
     */
    private static final String FINISHED = "start 25 50 75 100 finish";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The callbacks in the order they came, as words. */
    private final List<String> calls = new ArrayList<>();
    private final OnDeviceUpdateListener listener = new OnDeviceUpdateListener() {
        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onProgress(int percent) {
            calls.add(String.valueOf(percent));
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onFailed(int error) {
            calls.add("failed " + error);
        }
    };

    @Before
    public void open() {
        PosManager.get().init(RuntimeEnvironment.getApplication(), "ttyS1");
    }

    @After
    public void closeManager() {
        PosManager.get().close();
    }

    /** Waits for the update thread's callbacks, which reach the listener through the main looper. */
    private String callbacks() throws InterruptedException {
        // The loop polls up to 500 times, 10 ms apart, for about 5 s in all, and it stops as soon
        // as "finish" arrives. On a timeout it returns whatever came, so the failed assertion
        // shows the partial sequence.
        for (int i = 0; i < 500 && !calls.contains("finish"); i++) {
            Thread.sleep(10);
            // Idling the main looper runs the callbacks the update thread has posted so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
        String said = String.join(" ", calls);
        // Clearing the list means the next update's callbacks are compared on their own.
        calls.clear();
        return said;
    }

    private String file(int size) throws Exception {
        File f = folder.newFile();
        // The file holds size zero bytes, so file(0) is an empty file, which the tests expect to
        // fail with -5.
        Files.write(f.toPath(), new byte[size]);
        return f.getPath();
    }

    @Test
    public void fontUpdateFromFile() throws Exception {
        DeviceUpdater updater = PosManager.get().getDeviceUpdater();
        updater.updateFont(file(3), listener);
        assertEquals(FINISHED, callbacks());
        // A file that cannot be read fails, and does not send the last update's data again.
        updater.updateFont(folder.getRoot().getPath(), listener);
        // Nothing is polled here, because the failure is expected before updateFont returns.
        assertEquals("failed -5", String.join(" ", calls));
        calls.clear();

        // A path that does not exist fails with the same -5 as a directory does.
        updater.updateFont(new File(folder.getRoot(), "missing.bin").getPath(), listener);
        assertEquals("failed -5", String.join(" ", calls));
        calls.clear();
        updater.updateFont(file(0), listener);
        assertEquals("failed -5", String.join(" ", calls));
    }

    @Test
    public void fontUpdateFromBytes() throws Exception {
        PosManager.get().getDeviceUpdater().updateFont(new byte[] {1, 2, 3}, listener);
        assertEquals(FINISHED, callbacks());

        // An empty array is refused like an empty file.
        PosManager.get().getDeviceUpdater().updateFont(new byte[0], listener);
        assertEquals("failed -5", String.join(" ", calls));
    }

    @Test
    public void firmwareUpdateFromFile() throws Exception {
        DeviceUpdater updater = PosManager.get().getDeviceUpdater();
        updater.updateDevice("M1", file(3), listener);
        assertEquals(FINISHED, callbacks());
        updater.updateDevice("M1", folder.getRoot().getPath(), listener);
        assertEquals("failed -5", String.join(" ", calls));
        calls.clear();

        // The driver reports failures through the PosApi it was opened with.
        ShadowPosApi.opened().PosUpdateStatusCallback(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_FAIL, DeviceUpdater.ERR_ERASE_FLASH_FAILED);
        // A font callback with -1 as its message is expected to turn into "failed -1", so the
        // driver's raw value passes through as the error.
        ShadowPosApi.opened().PosUpdateFontsCallBack(-1, 0);
        // A single idle delivers both posted failures, and they arrive in the order they were
        // sent: the test expects -3 for ERR_ERASE_FLASH_FAILED first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed -3 failed -1", String.join(" ", calls));
        calls.clear();

        updater.updateDevice("M1", file(0), listener);
        assertEquals("failed -5", String.join(" ", calls));
    }

    @Test
    public void updateAfterReopenReachesTheListener() throws Exception {
        // The updater is created before close, so the update after the new init checks that
        // callbacks reach the listener through the PosApi opened last.
        PosManager.get().getDeviceUpdater();
        PosManager.get().close();
        PosManager.get().init(RuntimeEnvironment.getApplication(), "ttyS1");

        PosManager.get().getDeviceUpdater().updateFont(new byte[] {1}, listener);
        assertEquals(FINISHED, callbacks());
    }
}
