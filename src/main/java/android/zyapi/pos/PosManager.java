/*
 * Holds one process-wide PosManager that creates the native PosApi on init or initEx and shares it
 * with lazily built printer, PSAM and updater wrappers. A getter returns null until posApi exists,
 * then caches its wrapper. close shuts down the native device and drops the cached wrappers.
 */
package android.zyapi.pos;

import android.content.Context;

public class PosManager {

    private static Context mContext = null;
    private static PosManager instance = null;
    private boolean isInit = false;

    private static PosApi posApi = null;
    private PrinterDevice mPrinter;
    private PsamDevice mPsamDevice;
    private DeviceUpdater mDeviceUpdater;


    /**
     * The instance is created on the first call and reused after that.
     */
    public static PosManager get() {
        if (instance == null) {
            instance = new PosManager();
        }
        return instance;
    }

    /**
     * @param devType device type
     */
    public int init(Context context, String devType) {

        int ret = -1;

        // isInit is set before the native result is known. Later init or initEx calls therefore
        // return -1 without touching the device until close runs.
        if (instance != null && !isInit) {
            mContext = context;

            posApi = new PosApi();
            isInit = true;
            ret = posApi.initPosDev(devType);
        }

        return ret;
    }

    /**
     * @param devType Equipment connection port
     */
    public int initEx(Context context, String devType) {

        int ret = -1;

        if (instance != null && !isInit) {
            mContext = context;

            posApi = new PosApi();
            isInit = true;
            ret = posApi.initDeviceEx(devType);
        }

        return ret;
    }

    public void close() {

        // posApi itself stays set after close. Getters called afterwards build new wrappers around
        // the same PosApi.
        if (posApi != null && isInit) {
            posApi.closeDev();
            isInit = false;
        }

        if (mPsamDevice != null) {
            mPsamDevice = null;

        }

        if (mPrinter != null) {
            mPrinter = null;
        }

        mDeviceUpdater = null;
    }

    public PrinterDevice getPrinterDevice() {

        if (posApi == null) {
            return null;
        }

        // Every caller shares one wrapper, created from the current posApi on first use.
        if (mPrinter == null) {
            mPrinter = new PrinterDevice(posApi);
        }

        return mPrinter;
    }

    public PsamDevice getPsamDevice() {

        if (posApi == null) {
            return null;
        }

        if (mPsamDevice == null) {
            mPsamDevice = new PsamDevice(posApi);
        }

        return mPsamDevice;
    }

    public DeviceUpdater getDeviceUpdater() {
        if (posApi == null) {
            return null;
        }
        if (mDeviceUpdater == null) {
            mDeviceUpdater = new DeviceUpdater(posApi);
        }
        return mDeviceUpdater;
    }

    public boolean isInit() {
        return isInit;
    }

}
