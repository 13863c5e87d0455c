package android.zyapi.pos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.zyapi.pos.interfaces.OnDeviceUpdateListener;
import android.zyapi.pos.interfaces.OnPrintEventListener;

/**
 * This is a JNI wrapper around the "PosApi" native library, and most methods return the native int
 * status. Native code reports update progress by calling the two callback methods below, which
 * post the values to the handler.
 */
public class PosApi {

    static {
        // The library loads once, when the class is first used. If it cannot be found, the class
        // fails to initialise and no method here can be called.
        System.loadLibrary("PosApi");
    }

    private static String TAG = PosApi.class.getSimpleName();
    /**
     * Off by default, and it affects only logD and logE.
     */
    private boolean isDebug = false;
    private String mCurDev = "";
    private OnPrintEventListener onPrintEventListener = null;
    /**
     * One listener is shared by font and device updates, so each DeviceUpdater call overwrites it.
     */
    private OnDeviceUpdateListener onUpdateListener = null;

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setOnPrintEventListener(OnPrintEventListener onPrintEventListener) {
        this.onPrintEventListener = onPrintEventListener;
    }

    public void setOnUpdateListener(OnDeviceUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /*
     * init on Native API
     * para value: device type
     */
    public native int initPosDev(String devType);

    /*
     * TCP/IP type init on Native API
     * eg: you need connect ip address:203.0.113.1 port: 2000
     * port param : 203.0.113.1:2000
    */
    public native int initDeviceEx(String phyPort);

    /* get NativeApi lib version */
    public native String getLibVersion();

    /* get updater lib version */
    public native String getUpdaterVersion();

    /* get Current Device*/
    public native String getCurrentDevice();

    /* reset device */
    public native int resetDev(String devType);

    /* get device status */
    public native int getDevStatus();

    /* swiping_card */
    public native int swipingCard(int cardType, int cardTrack, int timeout);

    /* IC Card reset */
    public native int icReset(int cardType);

    /* IC Card close */
    public native int icClose(int cardType);

    /* Send CMD for IC Card */
    public native int icCmd(byte[] sendCmd, int sendLen);

    /* reset PSAM Card*/
    public native int resetPsam(int psamSeat, int baudrate);

    /* close PSAM Card*/
    public native int closePsam(int psamSeat);

    /*send cmd for PSAM card*/
    public native int psamCmd(int psamSeat, byte[] sendCmd, int sendLen);

    /* open PSAM Card */
    public native int psamOpen(int baudrate, int psamSeat, byte[] psamCmd);

    /* send APDU to PSAM card */
    public native int psamApdu(int para1, byte[] hex_apdu, int len_apdu, byte[] result_apdu);

    /* set PSAM model */
    public native int psamSetModel(int para);

    /* close PSAM */
    public native int psamClose(int para);

    /* Serial Port Init */
    public native int extendSerialInit(int ttyPort, int baudrate, int length, int parity, int stopBits, int flowControl);

    /* Send Data Command for Extend Serial Port */
    public native int extendSerialCmd(int ttyPort, byte[] sendData, int sendLen);

    /* Close Extend Serial Port */
    public native int extendSerialClose(int ttyPort);

    /* Print text */
    public native int printText(int prnFnt, byte[] printContent, int len);

    /* Print image data */
    public native int printImage(int width, int height, int offset, int align, byte[] image_data);

    /* Printer Get Status */
    public native int printerGetState(int state);

    /* Printer Setting*/
    public native int printerSetting(int setID, int para);

    /* Print 1D Barcode */
    public native int printBarcode1D(int height, int width, int textPos, int type, int offset, byte[] _1d_data);

    /* Print 2D Barcode */
    public native int printBarcode2D(int height, int type, int align, int offset, int text_position, byte[] _2d_data);

    /* update firmware */
    public native int updateDev(byte[] firmwareData,int length);

    /* update device firmware */
    public native int updateDevice(String model,byte[] firmwareData,int length);

    /* update fonts */
    public native int updateFonts(byte[] fontData,int size);

    /* send key value to Android api */
    public native int sendKeyCmd(int key_code);

    /* flash_erase */
    public native int flashErase(int type, int su_fwSize);

    /* flash_write */
    public native int flashWrite(int type, byte[] firm, int fw_size);

    /* get flash_check sum */
    public native int flashCheckSum(int size, int sum);

    /***************** Barcode function *******************/
    /* Init BarCodeAPI */
    public native int barcodeInit(int baudrate);

    /* barcodeSetting */
    public native int barcodeConfig(int para1, int para2, int para3, int para4);

    /* barcode_reset */
    public native int barcodeReset();

    /* barcode_setting */
    public native int barcodeSetting(int para1, int para2);

    /* barcode_output */
    public native int barcodeOutput(int mode);

    /* output barcode */
    public native int barcodeTrigger();

    /* close BarCodeAPI*/
    public native int barcodeClose();

    /* Close NativeApi lib*/
    public native int closeDev();

    /* read out unprotect */
    public native int readoutUnprotect();

    /* write unprotect */
    public native int writeUnportect();

    /* Control device pin*/
    public native int gpioControl(byte mode,int id,int status);

    /***************** CAN function *******************/
    public native int canInit(int baudrate);

    public native int canCmd(int frameId,byte[] canCmd,int canCmdLen);

    public native int canClose();

    /***************** M1 card function *******************/
    /* M1 card search*/
    public native int m1Search(int searchMode);

    /* M1 card authorize*/
    public native int m1Auth(int block,int check,byte[] checkKey);

    /* M1 card read*/
    public native int m1Read(int block);

    /* M1 card write*/
    public native int m1Write(int block,byte[] writeData);

    /* M1 card exit*/
    public native int m1Exit(int exitCardType);

    /***************** SRIC function *******************/
    /* RFIC search*/
    public native int rficSearch(int cardType);

    /* RFIC select*/
    public native int rficSelect(int mfc);

    /* RFIC send command*/
    public native int rficCmd(byte[] sendCmd,int cmdLen);

    /* RFIC close*/
    public native int rficClose(int type);

    /*************************** Memory card ***********************/
    /**
     * @brief The memory card is initialized
     * @param mode The card slot is selected to be tested
     * @return 0 success
     */
    public native int memorycardSelect(byte mode);

    /**
     * @brief reset memory card
     * @return 0 success
     */
    public native int memorycardReset();

    /**
     * @brief Card certification
     * @param key Authorization code
     * @param mode key is type A or type B
     * @return 0 success
     */
    public native int memorycardAuth(byte[] key, int mode);

    /**
     * @brief Reads the card for a block of Numbers
     * @return < 0 fail >= 0 success
     */
    public native int memorycardRead(int offset, int len);

    /**
     * @brief Data is written to the card
     * @param src data to write
     * @return < 0 fail >= 0 success
     */
    public native int memorycardWrite(int offset, byte[] src, int len);

    /**
     * @brief To change the authorization code for the card, to change the authorization code for the memory card, it must have the original authorization code
     * @param key A buffer to hold the password to be modified
     * @param mode Modify the password with type A or type B
     * @return < 0 fail >= 0 success
     */
    public native int memorycardModifyPassword(byte[] key, int mode);

    /**
     * @brief Reads the number of times the verification fails
     * @return >=0 read successfully <0 read failed
     */
    public native int memorycardReadErrorCount();

    /**
     * @brief Disconnect the memory card
     * @return 0 success
     */
    public native int memorycardClose();


    /******************* door *********************/
    /**
     * @brief door lock open or close
     * @return < 0 fail >= 0 success
     */
    public native int doorOpen(int value);

    /*
     * @brief check the door lock state
     */
    public native int doorCheck();

    /*
     * @brief temperature humidity
     */
    public native int getTemperatureHumidity();
    
    /*************************** led number***********************/
    public native int ledNumber(byte[] globalNumber,int numItem);

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs PosApi.
     * That thread must have a Looper, such as the main thread, and all update listener calls run
     * on it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Device and font updates use different state numbering, so each message type goes
                // to its own decoder.
                case MSG_DEVICE_UPDATE_CALLBACK:

                    Bundle deviceBundle = msg.getData();
                    int deviceState = deviceBundle.getInt("state");
                    int deviceProgress = deviceBundle.getInt("progress");

                    disposeDeviceUpdate(deviceState, deviceProgress);
                    break;

                case MSG_DEVICE_FONT_UPDATE:

                    Bundle fontBundle = msg.getData();
                    int fontState = fontBundle.getInt("state");
                    int fontProgress = fontBundle.getInt("progress");
                    disposeFontUpdate(fontState, fontProgress);
                    break;
            }
        }
    };

    /**
     * Font states are 1 for start, 2 for progress and -1 for failure. Any other state is dropped.
     */
    private void disposeFontUpdate(int state, int progress) {

        // The listener is read when the message is delivered, not when the update started. If it
        // is null, the message is dropped with no callback.
        if (onUpdateListener == null) {
            return;
        }

        switch (state) {
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_START:
                onUpdateListener.onStart();
                break;
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_PROGRESS:
                onUpdateListener.onProgress(progress);

                // A font update has no separate success state. Progress 100 gives onProgress(100)
                // and then onFinish().
                if (progress == 100) {
                    onUpdateListener.onFinish();
                }

                break;
            case -1:
                // The state value itself (-1) is passed as the error code, not the progress value.
                onUpdateListener.onFailed(state);
                break;
        }
    }

    /**
     * Device states are 1 for start, 2 for progress, 3 for success and 4 for failure. Other states
     * are dropped.
     */
    private void disposeDeviceUpdate(int state, int progress) {

        // The listener is read at delivery time. If it is null, the update goes unreported.
        if (onUpdateListener == null) {
            return;
        }

        switch (state) {
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_START:
                onUpdateListener.onStart();
                break;
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_PROGRESS:
                onUpdateListener.onProgress(progress);
                break;
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_SUCCESS:
                onUpdateListener.onFinish();
                break;
            case DeviceUpdater.MSG_UPDATE_CALLBACK_ON_FAIL:
                // On failure the progress argument carries the code that is handed to onFailed.
                onUpdateListener.onFailed(progress);
                break;
        }
    }

    /* please don't edit or delete */
    private static final int MSG_DEVICE_UPDATE_CALLBACK = 0x12;
    /**
     * These two ids only route messages inside this class's handler, so they need only differ from
     * each other.
     */
    private static final int MSG_DEVICE_FONT_UPDATE = 0x13;

    /* called from native code, please don't edit */
    @SuppressWarnings("unused")
    public void PosUpdateStatusCallback(int state, int progress) {

        // Native code calls this method by name with an (int, int) signature, so renaming it or
        // changing its parameters breaks the callback. The values are packed into a Bundle so the
        // listener runs on the handler's thread, not the native caller's thread.
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putInt("progress", progress);

        // obtainMessage takes a Message from the shared pool with this handler as target.
        // sendToTarget queues it.
        Message message = handler.obtainMessage(MSG_DEVICE_UPDATE_CALLBACK);
        message.setData(bundle);
        message.sendToTarget();
    }

    /* called from native code, please don't edit */
    @SuppressWarnings("unused")
    public void PosUpdateFontsCallBack(int state, int progress) {

        // This line is logged only after setDebug(true).
        logD("PosUpdateFontsCallBack:" + state + " progress :" + progress);

        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putInt("progress", progress);

        // Font progress takes the same path, but with its own message id, so it reaches
        // disposeFontUpdate.
        Message message = handler.obtainMessage(MSG_DEVICE_FONT_UPDATE);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Output only appears when setDebug(true) has been called, for both debug and error messages.
     */
    private void logD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    private void logE(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

}
