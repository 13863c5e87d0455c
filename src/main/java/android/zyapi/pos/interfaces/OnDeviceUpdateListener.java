package android.zyapi.pos.interfaces;

/**
 * 	设备升级回调
 *
 */
public interface OnDeviceUpdateListener {

	/**
	 * 开始升级
	 */
	void onStart();

	/**
	 * 升级进度
	 */
	void onProgress(int percent);

	/**
	 * 升级完成
	 */
	void onFinish();

	/**
	 * 升级失败
	 */
	void onFailed(int error);
}
