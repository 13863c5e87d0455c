/*
 * Turns an NFC tech-discovered intent into readable text: the tag ID in hex, then one line per
 * supported technology; other intents yield an empty string.
 */
package android.zyapi.pos.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

@SuppressLint("NewApi")
public class NFCUtils {

	/**
	 * 从 TECH_DISCOVERED 意图中读取卡片 ID 和 Tech List，其他意图返回空字符串
	 */
	public String processNfcIntent(Intent intent) {
		// Calling equals on the constant means a null action also returns the empty string.
		if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {

			return "";
		}
		Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		StringBuffer data = new StringBuffer();
		data.append("NFC读卡数据：\n");
		// 从 Tag 中获取卡片信息
		data.append("ID："+Conversion.Bytes2HexString(tagFromIntent.getId()));
		data.append("\n Tech List：\n");
		for (String tech : tagFromIntent.getTechList()) {
			data.append(tech+"\n");
		}

		return data.toString();
	}
}
