/*
 * Checks how NFCUtils.processNfcIntent formats a discovered tag: its ID as hex, then its
 * technologies by full class name, one per line. Intents that carry no tag give an empty string.
 */
package android.zyapi.pos.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFCUtilsTest {

    @Test
    public void techDiscoveredIntentGivesIdAndTechs() {
        // The mock tag has a 4-byte ID and two technologies, NfcA and IsoDep, each with an empty
        // extras Bundle.
        Tag tag = Tag.createMockTag(new byte[] {0x04, (byte) 0xA1, 0x0F, 0x7C},
                new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP}, new Bundle[] {new Bundle(), new Bundle()}, 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);

        // The ID comes out as upper-case hex with no separators, and the techs are listed in the
        // order the tag gives them.
        assertEquals("NFC读卡数据：\nID：04A10F7C\n Tech List：\nandroid.nfc.tech.NfcA\nandroid.nfc.tech.IsoDep\n",
                new NFCUtils().processNfcIntent(intent));
        // Intents without EXTRA_TAG give an empty string, whether the action is TAG_DISCOVERED or
        // missing.
        assertEquals("", new NFCUtils().processNfcIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)));
        assertEquals("", new NFCUtils().processNfcIntent(new Intent()));
    }
}
