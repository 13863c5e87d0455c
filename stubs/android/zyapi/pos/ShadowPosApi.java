package android.zyapi.pos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the terminal's native driver (libPosApi), which is not rebuilt: a Robolectric shadow
 * of PosApi that implements only the natives the library's own code calls. It connects to no
 * device. Like the driver, it is process-wide and reports update progress to the PosApi that
 * opened it. Every other native answers Robolectric's default (0 or null).
 */
@Implements(PosApi.class)
public class ShadowPosApi {

    private static final Charset GBK = Charset.forName("GBK");

    private static PosApi opened;
    private static final Set<Integer> openSlots = new HashSet<>();
    private static final StringBuilder paper = new StringBuilder();

    @RealObject
    private PosApi realApi;

    /** What the printer has printed since the last reset: text, and a marker line for each image or barcode. */
    public static String paper() {
        return paper.toString();
    }

    /** The PosApi the driver was opened with, which it calls back. */
    public static PosApi opened() {
        return opened;
    }

    @Resetter
    public static void reset() {
        opened = null;
        openSlots.clear();
        paper.setLength(0);
    }

    @Implementation
    protected int initPosDev(String devType) {
        opened = realApi;
        return 0;
    }

    @Implementation
    protected int initDeviceEx(String phyPort) {
        if (!phyPort.matches("[^:]+:\\d+")) {
            return -1;
        }
        opened = realApi;
        return 0;
    }

    @Implementation
    protected int closeDev() {
        openSlots.clear();
        return 0;
    }

    @Implementation
    protected int psamSetModel(int para) {
        return 0;
    }

    @Implementation
    protected int psamOpen(int baudrate, int psamSeat, byte[] psamCmd) {
        // TS 3B (direct convention), T0 with one historical byte: the slot.
        byte[] atr = {0x3B, 0x01, (byte) psamSeat};
        System.arraycopy(atr, 0, psamCmd, 0, atr.length);
        openSlots.add(psamSeat);
        return atr.length;
    }

    @Implementation
    protected int psamApdu(int para1, byte[] hex_apdu, int len_apdu, byte[] result_apdu) {
        if (!openSlots.contains(para1)) {
            return -1;
        }
        // CLA INS P1 P2 [Lc data] [Le]: the card answers the data back, then 90 00.
        int dataLen = len_apdu > 5 ? Math.min(hex_apdu[4] & 0xFF, len_apdu - 5) : 0;
        System.arraycopy(hex_apdu, 5, result_apdu, 0, dataLen);
        result_apdu[dataLen] = (byte) 0x90;
        result_apdu[dataLen + 1] = 0x00;
        return dataLen + 2;
    }

    @Implementation
    protected int psamClose(int para) {
        openSlots.remove(para);
        return 0;
    }

    @Implementation
    protected int updateFonts(byte[] fontData, int size) {
        opened.PosUpdateFontsCallBack(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_START, 0);
        for (int progress = 25; progress <= 100; progress += 25) {
            opened.PosUpdateFontsCallBack(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_PROGRESS, progress);
        }
        return 0;
    }

    @Implementation
    protected int updateDevice(String model, byte[] firmwareData, int length) {
        opened.PosUpdateStatusCallback(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_START, 0);
        for (int progress = 25; progress <= 100; progress += 25) {
            opened.PosUpdateStatusCallback(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_PROGRESS, progress);
        }
        opened.PosUpdateStatusCallback(DeviceUpdater.MSG_UPDATE_CALLBACK_ON_SUCCESS, 100);
        return 0;
    }

    @Implementation
    protected int printText(int prnFnt, byte[] printContent, int len) {
        paper.append(new String(printContent, 0, len, GBK));
        return 0;
    }

    @Implementation
    protected int printImage(int width, int height, int offset, int align, byte[] image_data) {
        // One bit a dot, each row padded to whole bytes.
        if (image_data.length < (width + 7) / 8 * height) {
            return -1;
        }
        paper.append("[image ").append(width).append('x').append(height).append("]\n");
        return 0;
    }

    @Implementation
    protected int printerGetState(int state) {
        return 0;
    }

    @Implementation
    protected int printerSetting(int setID, int para) {
        return 0;
    }

    @Implementation
    protected int printBarcode1D(int height, int width, int textPos, int type, int offset, byte[] _1d_data) {
        paper.append("[barcode ").append(new String(_1d_data, GBK)).append("]\n");
        return 0;
    }

    @Implementation
    protected int printBarcode2D(int height, int type, int align, int offset, int text_position, byte[] _2d_data) {
        paper.append("[2D barcode ").append(new String(_2d_data, GBK)).append("]\n");
        return 0;
    }
}
