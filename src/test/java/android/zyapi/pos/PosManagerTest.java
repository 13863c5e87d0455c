/*
 * Checks the lifecycle of the PosManager singleton. init and initEx return 0 when they open and -1
 * while the manager is already open, and isInit follows open and close. The closeManager step
 * after each test leaves the next test with a closed manager.
 */
package android.zyapi.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeManager() {
        PosManager.get().close();
    }

    // The getters are null only before the first init in the process, so this is one test.
    @Test
    public void initOpensOnceUntilClose() {
        PosManager pos = PosManager.get();
        // Device getters return null until the first init in the process.
        assertNull(pos.getPrinterDevice());
        assertNull(pos.getPsamDevice());
        assertFalse(pos.isInit());

        assertEquals(0, pos.init(context, "ttyS1"));
        assertTrue(pos.isInit());
        // A second init without close is refused with -1 and leaves the manager open.
        assertEquals(-1, pos.init(context, "ttyS1"));
        assertNotNull(pos.getPrinterDevice());

        pos.close();
        assertFalse(pos.isInit());
        // Once close has run, init succeeds again.
        assertEquals(0, pos.init(context, "ttyS1"));

        pos.close();
        // initEx takes a host:port address. The PosApi shadow accepts anything of the form text,
        // colon, digits, and rejects other addresses with -1.
        assertEquals(0, pos.initEx(context, "127.0.0.1:2000"));
        assertTrue(pos.isInit());
        assertEquals(-1, pos.initEx(context, "127.0.0.1:2000"));
    }
}
