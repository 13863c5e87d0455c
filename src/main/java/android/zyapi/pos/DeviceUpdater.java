/*
 * Loads a font file or MCU firmware file, or takes font bytes, and hands the data to the native
 * PosApi update calls on a new background thread. Each entry point first registers the caller's
 * listener on the shared PosApi. PosApi then relays native start, progress, finish and failure
 * callbacks to that listener through its handler. Empty, missing or unreadable input is reported
 * with onFailed(ERR_DATA_EMPTY) on the caller's thread, and no thread is started.
 */
package android.zyapi.pos;

import android.util.Log;
import android.zyapi.pos.interfaces.OnDeviceUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceUpdater {


    /* updater callback states and error codes */
    public static final int MSG_UPDATE_CALLBACK_ON_START = 1;
    public static final int MSG_UPDATE_CALLBACK_ON_PROGRESS = 2;
    public static final int MSG_UPDATE_CALLBACK_ON_SUCCESS = 3;
    public static final int MSG_UPDATE_CALLBACK_ON_FAIL = 4;
    public static final int ERR_MCU_CONNECT_FAILED = -1;
    public static final int ERR_SYNC_BAUDRATE_FAILED = -2;
    public static final int ERR_ERASE_FLASH_FAILED = -3;
    public static final int ERR_WRITE_FLASH_FAILED = -4;
    public static final int ERR_DATA_EMPTY = -5;

    private static final String TAG = DeviceUpdater.class.getSimpleName();

    private PosApi posApi;
    private OnDeviceUpdateListener onUpdateListener;
    /**
     * Each file-based call overwrites this field, so each started thread works on its own local
     * copy rather than reading this field later.
     */
    private byte[] buffer;

    public DeviceUpdater(PosApi posApi) {
        this.posApi = posApi;
    }

    public void setOnUpdateListener(OnDeviceUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * update font
     */
    public void updateFont(String path, OnDeviceUpdateListener listener) {
        Log.d(TAG, "updateFont path: " + path);
        // The listener is registered before the input is checked, so the native callbacks for this
        // update reach it rather than an earlier listener.
        posApi.setOnUpdateListener(listener);
        File filePath = new File(path);
        if (filePath != null && filePath.exists()) {
            try (FileInputStream is = new FileInputStream(filePath)) {
                // The array is sized from available(), and a read that throws leaves buffer null,
                // which the check below turns into ERR_DATA_EMPTY.
                int length = is.available();
                buffer = new byte[length];
                is.read(buffer);
            } catch (IOException e) {
                buffer = null;
                e.printStackTrace();
                Log.e(TAG, "IOException" + e.getMessage());
            }
            // An empty or unreadable file reports ERR_DATA_EMPTY (-5) at once, like a missing file.
            if (buffer == null || buffer.length == 0) {
                if (listener != null) {
                    listener.onFailed(ERR_DATA_EMPTY);
                }
                return;
            }
            // The thread captures this local reference, so a later call that reassigns buffer
            // cannot change the data this update sends.
            final byte[] data = buffer;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The native return value is ignored here, and the outcome arrives only
                    // through PosApi's font callback.
                    posApi.updateFonts(data, data.length);
                }
            }).start();

        } else {
            if (listener != null) {
                listener.onFailed(ERR_DATA_EMPTY);
            }
            Log.e(TAG, "updateFont read font file error: " + path);
        }
    }

    /**
     * update font
     */
    public void updateFont(byte[] font, OnDeviceUpdateListener listener) {
        // With null or zero-length font bytes, this listener is still registered but receives
        // onFailed(ERR_DATA_EMPTY) at once.
        posApi.setOnUpdateListener(listener);
        if (font == null || font.length == 0) {

            if (listener != null) {
                listener.onFailed(ERR_DATA_EMPTY);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the native call is caught on the worker thread, so no failure
                // is reported to the listener from this path.
                try
                {
                    posApi.updateFonts(font, font.length);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * update MCU
     */
    public void updateDevice(final String model, String path, OnDeviceUpdateListener listener) {
        Log.d(TAG, "updateFont path: " + path);
        // The model string is passed unchanged to the native updateDevice together with the file
        // bytes, and progress comes back through PosApi's device callback.
        posApi.setOnUpdateListener(listener);
        File filePath = new File(path);
        if (filePath != null && filePath.exists()) {
            try (FileInputStream is = new FileInputStream(filePath)) {
                int length = is.available();
                buffer = new byte[length];
                is.read(buffer);
            } catch (IOException e) {
                buffer = null;
                e.printStackTrace();
                Log.e(TAG, "IOException" + e.getMessage());
            }
            if (buffer == null || buffer.length == 0) {
                if (listener != null) {
                    listener.onFailed(ERR_DATA_EMPTY);
                }
                return;
            }
            final byte[] data = buffer;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    posApi.updateDevice(model, data, data.length);
                }
            }).start();

        } else {
            if (listener != null) {
                listener.onFailed(ERR_DATA_EMPTY);
            }
            Log.e(TAG, "updateDevice read font file error: " + path);
        }
    }

}
