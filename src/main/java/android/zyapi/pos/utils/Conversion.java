package android.zyapi.pos.utils;

public class Conversion {

	/**
	 * The bytes as hex: two upper-case digits a byte, no separators.
	 */
	public static String Bytes2HexString(byte[] b) {
		StringBuilder hex = new StringBuilder();
		for (byte x : b) {
			hex.append(String.format("%02X", x & 0xFF));
		}
		return hex.toString();
	}
}
