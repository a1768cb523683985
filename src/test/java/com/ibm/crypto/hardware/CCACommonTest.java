/*
 * Checks the shared CCA helpers without hardware: the byte, hex, int and padding conversions in
 * CCAUtil, a verb's eight-byte rule array, CCAException message lookup, and parsing of a key
 * record list file. The list tests build their input byte by byte with the private field and entry
 * helpers. These place fixed-width, space-padded ASCII fields at set offsets. The header is
 * written first and the entries follow in order, so the parser must give them back as records 0
 * and 1. The last test feeds one entry through a stream that hands over at most seven bytes per
 * read, so a reader that expects one read to fill a whole field gets short fields.
 */
package com.ibm.crypto.hardware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.crypto.hardware.api.KeyRecordList;
import com.ibm.crypto.hardware.api.KeyRecordListEntry;
import com.ibm.crypto.hardware.cca.CSNBOWH;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;

class CCACommonTest {

    @Test
    void util_converts_hex_ints_padding_and_base64() {
        assertArrayEquals(new byte[] { 0x0A, (byte) 0xFF }, CCAUtil.hexString2Bytes("0aFF"));
        // An odd-length hex string gives null rather than an exception.
        assertNull(CCAUtil.hexString2Bytes("ABC"));
        assertEquals("0AFF", CCAUtil.bytes2HexString(new byte[] { 0x0A, (byte) 0xFF }));
        byte[] b = new byte[4];
        // 258 is 0x0102, so writing it as two bytes at offset 1 gives {0, 1, 2, 0} and leaves b[0]
        // and b[3] at zero.
        CCAUtil.int2BytesBigEndian(258, b, 1, 2);
        assertArrayEquals(new byte[] { 0, 1, 2, 0 }, b);
        assertEquals(258, CCAUtil.bytes2IntBigEndian(b, 1, 2));
        // This write covers all four bytes of b, and the little-endian read from offset 0 must
        // give back the same value.
        CCAUtil.int2BytesLittleEndian(0x01020304, b, 0, 4);
        assertEquals(0x01020304, CCAUtil.bytes2IntLittleEndian(b, 0));
        // Five input bytes become eight, and each of the three added bytes holds the count 3 (8 -
        // 5), so the last byte tells unPad how much to strip.
        byte[] padded = CCAUtil.pad(2, new byte[5]);
        assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 3, 3, 3 }, padded);
        assertEquals(5, CCAUtil.unPad(2, padded).length);
        // An input that already fills eight bytes still gets padding, so 8 bytes grow to 16; the
        // last byte always records the pad length.
        assertEquals(16, CCAUtil.pad(1, new byte[8]).length);
        byte[] data = "hello".getBytes(StandardCharsets.US_ASCII);
        assertEquals(Base64.getEncoder().encodeToString(data), CCAUtil.base64Encode(data));
        assertArrayEquals(data, CCAUtil.base64Decode(CCAUtil.base64Encode(data)));
        // The string is filled out to eight bytes with the value from space(); here that matches
        // ASCII spaces.
        assertArrayEquals("AB      ".getBytes(StandardCharsets.US_ASCII),
                CCAUtil.string2BytesPad("AB", 8, CCAUtil.space()));
    }

    @Test
    void util_parity_adjust_sets_the_low_bit_for_odd_or_even_parity() {
        // 0x02 has one bit set above bit 0, so odd parity clears bit 0 and even parity sets it.
        assertArrayEquals(new byte[] { 0x02, 0x02 }, CCAUtil.parityAdjust(true, new byte[] { 0x02, 0x03 }));
        assertArrayEquals(new byte[] { 0x03 }, CCAUtil.parityAdjust(false, new byte[] { 0x02 }));
    }

    @Test
    void verb_rules_fill_eight_byte_slots_and_reject_bad_lengths() {
        // CSNBOWH serves only as a concrete verb that reaches the rule-array handling.
        CSNBOWH verb = new CSNBOWH();
        verb.addRule("SHA-1");
        verb.addRule("ONLY");
        // Each rule takes one eight-byte slot padded with spaces, so two rules make a 16-byte
        // array and a count of 2.
        assertEquals("SHA-1   ONLY    ", new String(verb.getRuleArray(), StandardCharsets.US_ASCII));
        assertEquals(2, verb.getRuleArrayCount().getValue());
        assertTrue(verb.queryRule("ONLY"));
        assertTrue(verb.removeRule("ONLY"));
        // Removing a rule that was never added returns false instead of throwing, even when the
        // rule is too long for a slot.
        assertFalse(verb.removeRule("TOO-LONG-RULE"));
        // The rule's 13 characters do not fit an eight-byte slot, and the error message must name
        // the rule that was refused.
        RuntimeException e = assertThrows(RuntimeException.class, () -> verb.addRule("TOO-LONG-RULE"));
        assertTrue(e.getMessage().contains("TOO-LONG-RULE"));
        assertThrows(RuntimeException.class, () -> verb.addRule(""));
        // After the removal only SHA-1 is left, and getRules returns it without the slot's
        // trailing spaces.
        assertArrayEquals(new String[] { "SHA-1" }, verb.getRules());
    }

    @Test
    void exception_looks_up_its_message_by_return_and_reason_code() {
        // The pair 8/30 has a known text, which is appended after the two codes.
        CCAException known = new CCAException(8, 30);
        assertEquals("CCA return=8 reason=30 - Message = No record with a matching key label is in key storage.",
                known.getMessage());
        assertEquals(8, known.getReturnCode());
        assertEquals(30, known.getReasonCode());
        // Reason 99999 has no text, so the message stops after the codes.
        assertEquals("CCA return=12 reason=99999", new CCAException(12, 99999).getMessage());
        CCAException text = new CCAException("failed");
        assertEquals("failed", text.getMessage());
        // The text-only constructor sets return code 20.
        assertEquals(20, text.getReturnCode());
    }

    /**
     * Returns length bytes of ASCII spaces with text copied to the start; text longer than length
     * makes arraycopy throw.
     */
    private static byte[] field(String text, int length) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) ' ');
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, 0, t.length);
        return b;
    }

    /**
     * Builds one 154-byte record: the suspect flag at byte 0, the label at 3..66, the key type at
     * 67..74, the same timestamp at 92 and at 113, and the token type at 133..140.
     */
    private static byte[] entry(char suspect, String label, String type, String created, String tokenType) {
        byte[] e = field("", 154);
        e[0] = (byte) suspect;
        System.arraycopy(field(label, 64), 0, e, 3, 64);
        System.arraycopy(field(type, 8), 0, e, 67, 8);
        System.arraycopy(field(created, 19), 0, e, 92, 19);
        System.arraycopy(field(created, 19), 0, e, 113, 19);
        System.arraycopy(field(tokenType, 8), 0, e, 133, 8);
        return e;
    }

    @Test
    void key_record_list_parses_header_and_entries(@TempDir Path dir) throws Exception {
        // The header is also 154 bytes: the title at 0, the list date at 26, a record count of "2"
        // at 50, "154" in two four-byte fields at 58 and 62, and the label mask at 77.
        byte[] header = field("", 154);
        System.arraycopy(field("PKA KEY STORAGE LIST", 24), 0, header, 0, 24);
        System.arraycopy(field("2024-03-05 06:07:08", 19), 0, header, 26, 19);
        System.arraycopy(field("2", 6), 0, header, 50, 6);
        System.arraycopy(field("154", 4), 0, header, 58, 4);
        System.arraycopy(field("154", 4), 0, header, 62, 4);
        System.arraycopy(field("MY.*", 64), 0, header, 77, 64);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(header);
        file.write(entry(' ', "MY.SIGN.KEY", "RSA-PRIV", "2024-03-01 10:11:12", "INTERNAL"));
        file.write(entry('*', "MY.PUB.KEY", "RSA-PUBL", "2024-03-02 10:11:12", "EXTERNAL"));
        Path f = dir.resolve("list.dat");
        Files.write(f, file.toByteArray());

        KeyRecordList list = new KeyRecordList(f.toString());
        assertEquals("PKA KEY STORAGE LIST", list.getTitle().trim());
        // GregorianCalendar uses the default time zone, so this matches only if the parser also
        // reads the timestamp as local time.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 6, 7, 8).getTime(), list.getDate());
        assertEquals(2, list.size());
        // Labels come back trimmed and in file order; the second entry's '*' suspect flag does not
        // drop it from the list.
        assertArrayEquals(new String[] { "MY.SIGN.KEY", "MY.PUB.KEY" }, list.getlabels());
        assertEquals("RSA-PRIV", list.recordAt(0).getKeyType());
        assertEquals("EXTERNAL", list.recordAt(1).getKeyTokenType());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 2, 10, 11, 12).getTime(),
                list.recordAt(1).getCreateDate());
        // The TempDir would be removed anyway; this checks that deleteFile reports success.
        assertTrue(list.deleteFile());
    }

    @Test
    void key_record_entry_reads_whole_fields_from_a_stream_that_hands_over_few_bytes_at_a_time() throws Exception {
        byte[] data = entry('*', "MY.PUB.KEY", "RSA-PUBL", "2024-03-02 10:11:12", "EXTERNAL");
        // The 64-byte label alone takes ten of these capped reads (9 × 7 + 1).
        KeyRecordListEntry e = new KeyRecordListEntry(new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 7));
            }
        });
        assertEquals("MY.PUB.KEY", e.getKeyLabel());
        assertEquals("RSA-PUBL", e.getKeyType());
        assertEquals("EXTERNAL", e.getKeyTokenType());
    }
}
