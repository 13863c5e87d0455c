/*
 * Wraps a PosApi's PSAM calls: opening a slot returns the card's ATR, an APDU exchange returns the
 * card's response, and model and close calls pass straight through. Both byte-returning methods
 * copy the filled prefix of a fixed buffer into an array of exact length, or return null when the
 * count returned is zero or negative.
 */
package android.zyapi.pos;

import android.util.Log;

public class PsamDevice{
    private static final String TAG =PsamDevice.class.getSimpleName();
    private PosApi posApi=null;

    public PsamDevice(PosApi posApi){
        this.posApi=posApi;
    }

    public int psamSetModel(int model){
        return posApi.psamSetModel(model);
    }


    public byte[] psamOpen(int slot) {
        byte[] pAtr=new byte[64];
        byte[] ptr=null;
        int ret=posApi.psamOpen(500, slot,pAtr);
        Log.d(TAG, "psam_pwr ret "+ret);
        if(ret<=0) {
            Log.e(TAG, "ATR is invalid");
        }else{
            // For example, a ret of 13 gives a 13-byte array holding the first 13 ATR bytes.
            ptr=new byte[ret];
            System.arraycopy(pAtr,0,ptr,0,ret);
        }

        return ptr;
    }

    public byte[] psamApdu(int slot,byte[] cmd,int cmdlen){

        byte[] rspbuf=new byte[128];
        byte[] ptr=null;
        int ret=posApi.psamApdu(slot,cmd,cmdlen,rspbuf);
        Log.d(TAG, "psam_apdu ret "+ret);
        if(ret<=0) {
            Log.e(TAG, "apdu commond send failed");
        }else{
            ptr=new byte[ret];
            System.arraycopy(rspbuf,0,ptr,0,ret);
        }

        return ptr;
    }

    public int psamClose(int slot){
        return posApi.psamClose(slot);
    }
}
