/*
 * Opens PSAM slot 2, exchanges a select APDU and closes the slot, checking each answer from the
 * PosApi shadow on the way.
 */
package android.zyapi.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PsamDeviceTest {

    @After
    public void closeManager() {
        PosManager.get().close();
    }

    @Test
    public void openExchangeAndClose() {
        PosManager.get().init(RuntimeEnvironment.getApplication(), "ttyS1");
        PsamDevice psam = PosManager.get().getPsamDevice();
        assertEquals(0, psam.psamSetModel(1));
        // The ATR's last byte is the slot number, 2 here.
        assertArrayEquals(new byte[] {0x3B, 0x01, 2}, psam.psamOpen(2));

        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00};
        // With Lc 2, the shadow echoes the two data bytes 3F 00 and then adds status 90 00.
        assertArrayEquals(new byte[] {0x3F, 0x00, (byte) 0x90, 0x00}, psam.psamApdu(2, select, select.length));

        assertEquals(0, psam.psamClose(2));
        // Once the slot is closed, the exchange is expected to give null instead of a response.
        assertNull(psam.psamApdu(2, select, select.length));
    }
}
