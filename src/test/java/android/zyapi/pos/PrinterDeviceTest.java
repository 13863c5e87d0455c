/*
 * Prints through the PrinterDevice from an opened PosManager. A listener records each onEvent
 * code, and ShadowPosApi.paper() shows what was printed, so each test checks the return value, the
 * paper and the events together.
 */
package android.zyapi.pos;

import static org.junit.Assert.assertEquals;

import android.zyapi.pos.interfaces.OnPrintEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrinterDeviceTest {

    private final List<Integer> events = new ArrayList<>();

    @After
    public void closeManager() {
        PosManager.get().close();
    }

    /**
     * Only onEvent is recorded, since these tests check print results and not black marks or
     * state.
     */
    private PrinterDevice openPrinter() {
        PosManager.get().init(RuntimeEnvironment.getApplication(), "ttyS1");
        PrinterDevice printer = PosManager.get().getPrinterDevice();
        printer.setOnPrintEventListener(new OnPrintEventListener() {
            @Override
            public void onEvent(int event) {
                events.add(event);
            }

            @Override
            public void onCheckBlack(int valid) {
            }

            @Override
            public void onGetState(int status, int info) {
            }
        });
        return printer;
    }

    @Test
    public void printedTextReachesThePaper() {
        assertEquals(0, openPrinter().printText(0, "收据 No.42 合计 9.50\n"));
        // The shadow decodes the bytes as GBK, so getting the same string back shows that the
        // Chinese text survived the encoding in printText.
        assertEquals("收据 No.42 合计 9.50\n", ShadowPosApi.paper());
        assertEquals(List.of(OnPrintEventListener.EVENT_PRINT_OK), events);
    }

    @Test
    public void imageWithTooLittleDataIsRefused() {
        // 9 dots a row take 2 bytes, so 3 rows need 6.
        assertEquals(-1, openPrinter().printImage(9, 3, 0, 0, new byte[5]));
        // The driver's -1 reaches the listener as a single EVENT_PRINT_FAILD.
        assertEquals(List.of(OnPrintEventListener.EVENT_PRINT_FAILD), events);
    }
}
