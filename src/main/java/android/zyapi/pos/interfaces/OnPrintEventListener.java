package android.zyapi.pos.interfaces;

/**
 * 打印回调
 */

public interface OnPrintEventListener {

    /**
     * onEvent receives one of these codes, from 0x00 to 0x0C. Codes 0x05 to 0x08 report esc
     * connection and status.
     */
    int EVENT_UNKNOW = 0x00;
    // 打印机缺纸
    int EVENT_NO_PAPER = 0x01;
    // 打印机卡纸
    int EVENT_PAPER_JAM = 0x02;
    // 打印成功
    int EVENT_PRINT_OK = 0x03;
    // 打印高温
    int EVENT_HIGH_TEMP = 0x04;

    // esc 连接成功
    int EVENT_CONNECTED = 0x05;
    // esc 连接失败
    int EVENT_CONNECT_FAILD = 0x06;

    // esc 打印机状态正常
    int EVENT_STATE_OK = 0x07;
    // esc 打印机打印失败,状态异常
    int EVENT_PRINT_FAILD = 0x08;
    // 检测到黑标
    int EVENT_CHECKED_BLACKFLAG = 0x09;

    int EVENT_LOW_TEMP = 0x0A;

    // 未检测到黑标
    int EVENT_NO_CHECKED_BLACKFLAG = 0x0B;

    int EVENT_TIMEOUT = 0x0C;

    void onEvent(int event);

    void onCheckBlack(int valid);

    void onGetState(int status, int info);
}
