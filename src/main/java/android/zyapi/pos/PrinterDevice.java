/*
 * Gives an app the terminal's print calls by forwarding each one to the PosApi it was built with
 * and returning the driver's result unchanged. Text, image and barcode prints all pass their
 * result through report, so a registered OnPrintEventListener gets one onEvent per print, while
 * printerGetState passes its own result to onGetState. printerSetting tells the listener nothing.
 * The listener may be set or replaced at any time, and while it is null the results are only
 * logged.
 */
package android.zyapi.pos;

import android.util.Log;
import android.zyapi.pos.interfaces.OnPrintEventListener;

import java.nio.charset.Charset;

public class PrinterDevice{
    private static final String TAG =PrinterDevice.class.getSimpleName();
    private PosApi posApi=null;
    private OnPrintEventListener onPrintEventListener=null;

    public PrinterDevice(PosApi posApi){
        this.posApi=posApi;
    }

    public void setOnPrintEventListener(OnPrintEventListener onPrintEventListener){
        this.onPrintEventListener=onPrintEventListener;
    }

    public int printText(int font,String text){
        // The terminal prints GBK text.
        byte[] content=text.getBytes(Charset.forName("GBK"));
        // The length is counted in GBK bytes, not in characters: "欢迎" is 2 characters but 4 bytes,
        // so content.length gives the driver the full byte count.
        return report(posApi.printText(font,content,content.length));
    }

    public int printImage(int width,int height,int offset,int align,byte[] imageData){
        return report(posApi.printImage(width,height,offset,align,imageData));
    }

    public int printBarcode1D(int height,int width,int textPos,int type,int offset,byte[] data){
        return report(posApi.printBarcode1D(height,width,textPos,type,offset,data));
    }

    public int printBarcode2D(int height,int type,int align,int offset,int textPosition,byte[] data){
        return report(posApi.printBarcode2D(height,type,align,offset,textPosition,data));
    }

    public int printerGetState(int state){
        int ret=posApi.printerGetState(state);
        Log.d(TAG, "printer_state ret "+ret);
        if(onPrintEventListener!=null){
            // The listener gets the driver's answer as status and the state that was asked for as
            // info, in that order.
            onPrintEventListener.onGetState(ret,state);
        }
        return ret;
    }

    public int printerSetting(int setID,int para){
        // Unlike the print calls, a setting change never reaches the listener.
        return posApi.printerSetting(setID,para);
    }

    // A print call's result goes to the listener: 0 is EVENT_PRINT_OK, anything else EVENT_PRINT_FAILD.
    private int report(int ret){
        Log.d(TAG, "print ret "+ret);
        if(onPrintEventListener!=null){
            onPrintEventListener.onEvent(ret==0?OnPrintEventListener.EVENT_PRINT_OK:OnPrintEventListener.EVENT_PRINT_FAILD);
        }
        return ret;
    }
}
