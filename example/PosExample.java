import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.zyapi.pos.PosManager;
import android.zyapi.pos.PsamDevice;
import android.zyapi.pos.ShadowPosApi;
import android.zyapi.pos.interfaces.OnDeviceUpdateListener;
import android.zyapi.pos.utils.Conversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library as an app uses it, on the stand-in driver (stubs/): open the terminal, print, talk to
 * a PSAM card, update the fonts, close. Run it with: mvn -B test -Dtest=PosExample
 */
@RunWith(RobolectricTestRunner.class)
public class PosExample {

    private boolean updated;

    @Test
    public void run() throws InterruptedException {
        PosManager pos = PosManager.get();
        System.out.println("init: " + pos.init(RuntimeEnvironment.getApplication(), "ttyS1"));

        System.out.println("print: " + pos.getPrinterDevice().printText(0, "欢迎光临 Welcome\n"));
        System.out.print("paper: " + ShadowPosApi.paper());

        PsamDevice psam = pos.getPsamDevice();
        System.out.println("PSAM ATR: " + Conversion.Bytes2HexString(psam.psamOpen(1)));
        byte[] apdu = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00};
        System.out.println("APDU response: " + Conversion.Bytes2HexString(psam.psamApdu(1, apdu, apdu.length)));
        psam.psamClose(1);

        pos.getDeviceUpdater().updateFont(new byte[] {1, 2, 3, 4}, new OnDeviceUpdateListener() {
            @Override
            public void onStart() {
                System.out.println("font update: start");
            }

            @Override
            public void onProgress(int percent) {
                System.out.println("font update: " + percent + "%");
            }

            @Override
            public void onFinish() {
                System.out.println("font update: finished");
                updated = true;
            }

            @Override
            public void onFailed(int error) {
                System.out.println("font update: failed " + error);
                updated = true;
            }
        });
        // The callbacks come through the main looper once the update thread has run.
        for (int i = 0; i < 500 && !updated; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        pos.close();
        System.out.println("closed");
    }
}
