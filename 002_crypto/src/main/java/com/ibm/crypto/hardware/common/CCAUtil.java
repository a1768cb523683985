/*
 * Static helpers for the byte-level work around verb calls: Base64 and hex conversion, big- and
 * little-endian packing of integers, longs and dates into fixed fields, block padding, parity and
 * checksum values, and zeroing of sensitive arrays. Text conversion picks a code page from the
 * os.name property: Cp500 on OS/400, the default encoding of a reader on System.in for OS/390 and
 * z/OS, and ISO-8859-1 elsewhere. space follows the same platform split. The methods keep no
 * state, and several build on each other: the date helpers use the big-endian integer helpers, and
 * tvv uses the long helpers.
 */
package com.ibm.crypto.hardware.common;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.GregorianCalendar;

public class CCAUtil
implements CopyrightIBMCorp
{

    public CCAUtil()
    {
    }

    /**
     * Decodes ASCII Base64 bytes. Input whose length is not a multiple of four, or that holds a
     * non-alphabet byte before the last two positions, is handed back unchanged instead of being
     * decoded.
     */
    private static final byte[] base64Dec(byte data[])
    {
        if(data.length % 4 != 0 || data == null)
            return data;
        // Each trailing '=' (61) removes one byte from the output, so "TWE=" gives (4*3)/4-1 = 2
        // bytes.
        int padding = 0;
        if(data[data.length - 1] == 61)
            padding++;
        if(data[data.length - 2] == 61)
            padding++;
        byte decoded[] = new byte[(data.length * 3) / 4 - padding];
        int bits = 0;
        int value = 0;
        int count = 0;
        for(int pos = 0; pos < data.length; pos++)
        {
            // Maps 'A'-'Z', 'a'-'z', '0'-'9', '+' and '/' to 0-63. A '=' in the last two positions
            // keeps the previous value, and its bits land only in output bytes that the length
            // checks below skip.
            if(data[pos] >= 65 && data[pos] <= 90)
                value = data[pos] - 65;
            else
            if(data[pos] >= 97 && data[pos] <= 122)
                value = data[pos] - 97 + 26;
            else
            if(data[pos] >= 48 && data[pos] <= 57)
                value = data[pos] - 48 + 52;
            else
            if(data[pos] == 43)
                value = 62;
            else
            if(data[pos] == 47)
                value = 63;
            else
            if(pos < data.length - 2)
                return data;
            // Packs each sextet into a 24-bit group: the first character goes at shift 18, then
            // 12, 6 and 0.
            bits |= value << 6 * (3 - count++);
            if(count == 4)
            {
                // Output index of the group ending at pos: pos 3 gives 0 and pos 7 gives 3.
                int out = ((pos - 3) * 3) / 4;
                decoded[out] = (byte)(bits >>> 16);
                // The second byte is bits 8-15 and the third is bits 0-7; each is written only if
                // the padding left room for it.
                if(decoded.length > out + 1)
                    decoded[out + 1] = (byte)(bits << 16 >>> 24);
                if(decoded.length > out + 2)
                    decoded[out + 2] = (byte)(bits & 0xff);
                count = 0;
                bits = 0;
            }
        }

        return decoded;
    }

    public static final byte[] base64Decode(String text)
    {
        // String.getBytes() uses the platform default charset, so the decoder sees ASCII codes
        // only where that charset maps the Base64 characters to them.
        return base64Dec(text.getBytes());
    }

    /**
     * Encodes to ASCII Base64 in two passes: first it fills sextet values 0-63, then it maps them
     * to characters and fills the rest with '='.
     */
    private static final byte[] base64Enc(byte data[])
    {
        if(data == null)
            return null;
        // Four characters per started group of three bytes, so 4 input bytes give ((4+2)/3)*4 = 8.
        byte encoded[] = new byte[((data.length + 2) / 3) * 4];
        int out = 0;
        int pos;
        // Handles whole three-byte groups; the masks 0x3f and 0xf drop the sign-extended bits from
        // the byte-to-int promotion.
        for(pos = 0; pos < data.length - 2; pos += 3)
        {
            encoded[out++] = (byte)(data[pos] >>> 2 & 0x3f);
            encoded[out++] = (byte)(data[pos + 1] >>> 4 & 0xf | (data[pos] << 4) & 0x3f);
            encoded[out++] = (byte)(data[pos + 2] >>> 6 & 3 | (data[pos + 1] << 2) & 0x3f);
            encoded[out++] = (byte)(data[pos + 2] & 0x3f);
        }

        // One leftover byte yields two sextets and two leftover bytes yield three; the remaining
        // slots become '=' below.
        if(pos < data.length)
        {
            encoded[out++] = (byte)(data[pos] >>> 2 & 0x3f);
            if(pos < data.length - 1)
            {
                encoded[out++] = (byte)(data[pos + 1] >>> 4 & 0xf | (data[pos] << 4) & 0x3f);
                encoded[out++] = (byte)((data[pos + 1] << 2) & 0x3f);
            } else
            {
                encoded[out++] = (byte)((data[pos] << 4) & 0x3f);
            }
        }
        // Maps 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+' and 63 to '/'.
        for(pos = 0; pos < out; pos++)
            if(encoded[pos] < 26)
                encoded[pos] += 65;
            else
            if(encoded[pos] < 52)
                encoded[pos] = (byte)((encoded[pos] + 97) - 26);
            else
            if(encoded[pos] < 62)
                encoded[pos] = (byte)((encoded[pos] + 48) - 52);
            else
            if(encoded[pos] < 63)
                encoded[pos] = 43;
            else
                encoded[pos] = 47;

        // pos now equals out, so only the unfilled tail gets '=' (61); 4 input bytes leave
        // positions 6 and 7.
        for(; pos < encoded.length; pos++)
            encoded[pos] = 61;

        return encoded;
    }

    public static final String base64Encode(byte data[])
    {
        return new String(base64Enc(data));
    }

    /**
     * Strips the leading zero sign byte that toByteArray adds when the top bit is set, so 255
     * gives {0xFF} instead of {0x00,0xFF}. Zero becomes an empty array, and negative values keep
     * their two's complement bytes.
     */
    public static final byte[] bigInteger2Byte(BigInteger value)
    {
        if(value == null)
            return null;
        byte bytes[] = value.toByteArray();
        if(bytes[0] == 0)
        {
            byte trimmed[] = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, trimmed, 0, trimmed.length);
            bytes = trimmed;
        }
        return bytes;
    }

    public static final String bigInteger2HexString(BigInteger value)
    {
        return bytes2HexString(bigInteger2Byte(value));
    }

    public static GregorianCalendar bytes2DateBigEndian(byte data[], int yearOffset, int yearLength, int monthOffset, int monthLength, int dayOffset, int dayLength)
    {
        // Starts at the current date and time; only YEAR (1), MONTH (2) and DAY_OF_MONTH (5) are
        // set below, so hour and smaller fields keep their values from the moment of the call.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(1, bytes2IntBigEndian(data, yearOffset, yearLength));
        // The stored month is 1-12, while Calendar months count from 0.
        calendar.set(2, bytes2IntBigEndian(data, monthOffset, monthLength) - 1);
        calendar.set(5, bytes2IntBigEndian(data, dayOffset, dayLength));
        return calendar;
    }

    /**
     * Two uppercase hex digits per byte, so {0x0A,(byte)0xFF} gives "0AFF"; a null array gives the
     * text "null".
     */
    public static final String bytes2HexString(byte data[])
    {
        if(data == null)
            return "null";
        StringBuffer buffer = new StringBuffer(data.length * 2);
        for(int i = 0; i < data.length; i++)
        {
            // Masking to 0-255 keeps negative bytes from sign-extending into extra digits.
            int value = data[i] & 0xff;
            buffer.append(Character.forDigit(value >> 4 & 0xf, 16));
            buffer.append(Character.forDigit(value & 0xf, 16));
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Reads length bytes, most significant first, as an unsigned value: {0x01,0x02} with length 2
     * gives 258. With lengths above four, the high bytes are lost in the int cast.
     */
    public static final int bytes2IntBigEndian(byte data[], int offset, int length)
    {
        int result = 0;
        do
        {
            long b = data[offset++] & 0xff;
            result = (int)(result | (b << --length * 8));
        } while(length > 0);
        return result;
    }

    /**
     * Fixed four-byte form in which the byte at offset is least significant, so {1,0,0,0} gives 1.
     */
    public static final int bytes2IntLittleEndian(byte data[], int offset)
    {
        return data[offset] & 0xff | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    /**
     * Byte n after offset goes to bits 8n; the do-while reads at least one byte.
     */
    public static final int bytes2IntLittleEndian(byte data[], int offset, int length)
    {
        int result = 0;
        int n = 0;
        do
            result |= (data[offset + n] & 0xff) << n * 8;
        while(++n < length);
        return result;
    }

    /**
     * Works like bytes2IntBigEndian but accumulates in a long, so up to eight bytes fit; tvv uses
     * it to read unsigned 32-bit words.
     */
    public static final long bytes2LongBigEndian(byte data[], int offset, int length)
    {
        long result = 0L;
        do
        {
            long b = data[offset++] & 0xff;
            result |= b << --length * 8;
        } while(length > 0);
        return result;
    }

    public static final String bytes2String(byte data[])
    {
        return bytes2String(data, 0, data.length);
    }

    /**
     * Decodes with a code page chosen from os.name: the default encoding of a reader on System.in
     * for OS/390 and z/OS, Cp500 for OS/400, and ISO-8859-1 otherwise.
     */
    public static final String bytes2String(byte data[], int offset, int length)
    {
        String encoding = "8859_1";
        String osName = System.getProperty("os.name");
        if(osName.startsWith("OS/390") || osName.startsWith("z/OS"))
        {
            InputStreamReader reader = new InputStreamReader(System.in);
            encoding = reader.getEncoding();
        }
        if(osName.startsWith("OS/400"))
            encoding = "Cp500";
        // Clips a length that runs past the end, so callers may pass an upper bound.
        if(offset + length > data.length)
            length = data.length - offset;
        try
        {
            return new String(data, offset, length, encoding);
        }
        catch(UnsupportedEncodingException e)
        {
            // Unlike string2Bytes, this method does not replace an unknown code page with the
            // default charset; it throws.
            throw new RuntimeException("CCAUtil.bytes2String: Codepage " + encoding + " not supported...");
        }
    }

    /**
     * XORs the data as 16-bit big-endian words. For odd lengths the last read goes past the end,
     * and the catch treats the missing low byte as zero, so {0x12,0x34,0x56} gives 0x1234 ^ 0x5600
     * = 0x4434.
     */
    public static int calcChecksum(byte data[])
    {
        int checksum = 0;
        for(int i = 0; i < data.length; i += 2)
            try
            {
                checksum ^= ((data[i] & 0xff) << 8) + (data[i + 1] & 0xff);
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                checksum ^= (data[i] & 0xff) << 8;
            }

        return checksum;
    }

    /**
     * Compares length bytes starting at each offset; a length of zero or less returns true.
     */
    public static final boolean compareBytes(byte first[], int firstOffset, byte second[], int secondOffset, int length)
    {
        int remaining = length;
        while(--remaining >= 0)
            if(first[firstOffset++] != second[secondOffset++])
                return false;
        return true;
    }

    /**
     * Inverse of bytes2DateBigEndian: Calendar's zero-based month is written as 1-12.
     */
    public static void date2BytesBigEndian(GregorianCalendar calendar, byte data[], int yearOffset, int yearLength, int monthOffset, int monthLength, 
            int dayOffset, int dayLength)
    {
        int2BytesBigEndian(calendar.get(1), data, yearOffset, yearLength);
        int2BytesBigEndian(calendar.get(2) + 1, data, monthOffset, monthLength);
        int2BytesBigEndian(calendar.get(5), data, dayOffset, dayLength);
    }

    /**
     * Returns null for null input, odd-length input, or any character whose getNumericValue is
     * negative. Both cases of a-f are accepted, so "0aFF" gives {0x0A,(byte)0xFF}.
     */
    public static final byte[] hexString2Bytes(String hex)
    {
        if(hex == null)
            return null;
        if(hex.length() % 2 != 0)
            return null;
        byte bytes[] = new byte[hex.length() / 2];
        char chars[] = hex.toCharArray();
        for(int i = 0; i < hex.length(); i += 2)
        {
            int high = Character.getNumericValue(chars[i]);
            int low = Character.getNumericValue(chars[i + 1]);
            if(high < 0 || low < 0)
                return null;
            bytes[i / 2] = (byte)(high << 4 | low);
        }

        return bytes;
    }

    /**
     * Writes the low length bytes of value, most significant first, so 258 with length 2 gives
     * {0x01,0x02}.
     */
    public static final void int2BytesBigEndian(int value, byte data[], int offset, int length)
    {
        do
            data[offset++] = (byte)(value >>> --length * 8);
        while(length > 0);
    }

    /**
     * Writes the low length bytes of value, least significant first; at least one byte is always
     * written.
     */
    public static final void int2BytesLittleEndian(int value, byte data[], int offset, int length)
    {
        int n = 0;
        do
            data[offset + n] = (byte)(value >>> n * 8);
        while(++n < length);
    }

    /**
     * Formats only the low eight bits, as two lowercase hex digits, so 0x1AB gives "ab".
     */
    public static String int2HexString(int value)
    {
        StringBuffer buffer = new StringBuffer();
        value &= 0xff;
        buffer.append(Character.forDigit(value / 16, 16));
        buffer.append(Character.forDigit(value - 16 * (value / 16), 16));
        return buffer.toString();
    }

    public static final byte[] inverseBytes(byte data[])
    {
        byte reversed[] = new byte[data.length];
        for(int i = 0; i < data.length; i++)
            reversed[i] = data[data.length - 1 - i];

        return reversed;
    }

    /**
     * Long counterpart of int2BytesBigEndian; with length 4 it keeps the low 32 bits, which is how
     * tvv drops the carry of its sum.
     */
    public static final void long2BytesBigEndian(long value, byte data[], int offset, int length)
    {
        do
            data[offset++] = (byte)(int)(value >>> --length * 8);
        while(length > 0);
    }

    /**
     * Pads to a multiple of eight with 1-8 bytes, adding a full block when the data is already
     * aligned. Mode 0 fills zeros, mode 1 (or any non-zero mode below 2) fills zeros ending in the
     * pad length, and mode 2 and above repeats the pad length, so 5 bytes in mode 2 end with 03 03
     * 03.
     */
    public static final byte[] pad(int mode, byte data[])
    {
        byte padLength = (byte)(8 - data.length % 8);
        byte padded[] = new byte[data.length + padLength];
        System.arraycopy(data, 0, padded, 0, data.length);
        if(mode != 0)
            padded[padded.length - 1] = padLength;
        else
            padded[padded.length - 1] = 0;
        // Fills from the second-to-last byte back to the first pad byte; the last byte was already
        // set above.
        int i = padded.length - 2;
        for(; i > (padded.length - padLength) - 1; i--)
            if(mode < 2)
                padded[i] = 0;
            else
                padded[i] = padLength;

        return padded;
    }

    /**
     * Pads with 0xFF bytes ending in the pad length, and adds eight more when data is shorter than
     * eight. For example, 3 bytes get 5+8 = 13 pad bytes, giving a 16-byte result that ends in
     * 0x0D.
     */
    public static final byte[] padFF16(byte data[])
    {
        byte padLength = (byte)(8 - data.length % 8);
        if(data.length < 8)
            padLength += 8;
        byte padded[] = new byte[data.length + padLength];
        System.arraycopy(data, 0, padded, 0, data.length);
        padded[padded.length - 1] = padLength;
        int i = padded.length - 2;
        for(; i > (padded.length - padLength) - 1; i--)
            padded[i] = -1;

        return padded;
    }

    /**
     * Returns a copy in which each byte's lowest bit is set so its bit count is odd (when odd is
     * true) or even. The loop counts only bits 7 to 1, because it stops when mask reaches 1. With
     * odd true, 0x00 becomes 0x01 and 0x02 stays 0x02.
     */
    public static final byte[] parityAdjust(boolean odd, byte data[])
    {
        byte adjusted[] = new byte[data.length];
        for(int i = 0; i < data.length; i++)
        {
            int bitCount = 0;
            int mask = 128;
            do
            {
                bitCount += (data[i] & mask) != 0 ? 1 : 0;
                mask >>>= 1;
            } while(mask > 1);
            boolean oddCount = bitCount % 2 > 0;
            if((oddCount && !odd) || (!oddCount && odd))
                adjusted[i] = (byte)(data[i] | 1);
            else
                adjusted[i] = (byte)((byte)(data[i] & -2) & 0xff);
        }

        return adjusted;
    }

    /**
     * Joins int2HexString of each part, so only the low byte of each int shows, and logs each step
     * through CCADebug before uppercasing.
     */
    public static String partToString(int parts[])
    {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < parts.length; i++)
        {
            buffer.append(int2HexString(parts[i]));
            CCADebug.write("*Byte To String: " + int2HexString(parts[i]));
        }

        CCADebug.write("*. Part in Hex String : " + buffer.toString().toUpperCase());
        return buffer.toString().toUpperCase();
    }

    /**
     * Returns the same array when its size already matches, a zero-filled array for null, and
     * otherwise a copy truncated or zero-padded to size.
     */
    public static byte[] reSizeBytes(byte data[], int size)
    {
        if(data != null && data.length == size)
            return data;
        byte resized[] = new byte[size];
        if(data == null)
            return resized;
        System.arraycopy(data, 0, resized, 0, data.length <= size ? data.length : size);
        return resized;
    }

    /**
     * Returns the input array itself when the range is the whole array, null when the range runs
     * past the end, and a zero-filled array for null input. After the range check, length never
     * exceeds what follows offset, so exactly length bytes are copied.
     */
    public static byte[] copyBytes(byte data[], int offset, int length)
    {
        if(data != null && offset == 0 && data.length == length)
            return data;
        if(data != null && length > data.length - offset)
            return null;
        byte copy[] = new byte[length];
        if(data == null)
            return copy;
        System.arraycopy(data, offset, copy, 0, data.length <= length ? data.length : length);
        return copy;
    }

    /**
     * XORs mask into data in place. mask must be at least as long as data, and applying the same
     * mask twice restores the original.
     */
    public static final void scrampleBytes(byte data[], byte mask[])
    {
        for(int i = 0; i < data.length; i++)
            data[i] ^= mask[i];

    }

    /**
     * Zeroes each row in place and skips null rows; the outer array still references the rows.
     */
    public static final void scrubBytes(byte arrays[][])
    {
        if(arrays == null)
            return;
        for(int i = 0; i < arrays.length; i++)
        {
            if(arrays[i] == null)
                continue;
            int j = 0;
            while(j < arrays[i].length) 
                arrays[i][j++] = 0;
        }

    }

    public static final void scrubBytes(byte data[])
    {
        if(data == null)
            return;
        for(int i = 0; i < data.length; i++)
            data[i] = 0;

    }

    public static final void scrubBytes(int values[])
    {
        if(values == null)
            return;
        for(int i = 0; i < values.length; i++)
            values[i] = 0;

    }

    /**
     * Blank byte for the platform: 64 (0x40) is the EBCDIC space, used for OS/390, z/OS and
     * OS/400; 32 is the ASCII space, used elsewhere.
     */
    public static final byte space()
    {
        String osName = System.getProperty("os.name");
        if(osName.startsWith("OS/390") || osName.startsWith("z/OS") || osName.startsWith("OS/400"))
            return 64;
        else
            return 32;
    }

    /**
     * Null becomes an empty array. The encoding follows the same os.name rules as bytes2String,
     * but an unsupported code page falls back to the platform default charset instead of throwing.
     */
    public static final byte[] string2Bytes(String text)
    {
        String encoding = "8859_1";
        String osName = System.getProperty("os.name");
        if(text == null)
            text = "";
        if(osName.startsWith("OS/390") || osName.startsWith("z/OS"))
        {
            InputStreamReader reader = new InputStreamReader(System.in);
            encoding = reader.getEncoding();
        } else
        if(osName.startsWith("OS/400"))
            encoding = "Cp500";
        try
        {
            return text.getBytes(encoding);
        }
        catch(UnsupportedEncodingException e)
        {
            return text.getBytes();
        }
    }

    /**
     * The encoded text must fit in length bytes, or arraycopy throws; the remaining bytes are
     * filled with padByte.
     */
    public static byte[] string2BytesPad(String text, int length, byte padByte)
    {
        byte bytes[] = string2Bytes(text);
        byte padded[] = new byte[length];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        for(int i = bytes.length; i < length; i++)
            padded[i] = padByte;

        return padded;
    }

    /**
     * Casts each char straight to a byte, keeping its low eight bits with no code page. Text
     * longer than length is truncated, and shorter text is padded with padByte.
     */
    public static void string2BytesPadded(String text, byte data[], int offset, int length, byte padByte)
    {
        for(int i = 0; i < length; i++)
            if(i < text.length())
                data[offset + i] = (byte)text.charAt(i);
            else
                data[offset + i] = padByte;

    }

    /**
     * Reads the pad length from the last byte and drops that many bytes. Values outside 0-8 return
     * null, and the pad bytes before the last one are not checked.
     */
    public static final byte[] unPad(int mode, byte data[])
    {
        byte padLength = data[data.length - 1];
        if(padLength > 8 || padLength < 0)
            return null;
        byte unpadded[] = new byte[data.length - padLength];
        System.arraycopy(data, 0, unpadded, 0, data.length - padLength);
        return unpadded;
    }

    public static final byte[] tvv(byte data[])
    {
        return tvv(data, 0, data.length);
    }

    /**
     * Sums length/4 big-endian 32-bit words as unsigned longs and keeps the low 32 bits, so
     * 0xFFFFFFFF + 0x00000002 = 0x100000001 gives {0,0,0,1}. Trailing bytes that do not make a
     * whole word are ignored.
     */
    public static final byte[] tvv(byte data[], int offset, int length)
    {
        if(data == null || (length % 4 != 0 && offset + length > data.length))
            return null;
        long sum = 0L;
        int pos = offset;
        byte result[] = new byte[4];
        for(int words = length / 4; words > 0; pos += 4)
        {
            sum += bytes2LongBigEndian(data, pos, 4);
            words--;
        }

        long2BytesBigEndian(sum, result, 0, 4);
        return result;
    }

    /**
     * Cuts text to length or pads it with spaces, so ("AB", 4) gives "AB  ".
     */
    public static String reSizeString(String text, int length)
    {
        if(text.length() >= length)
            return text.substring(0, length);
        StringBuffer buffer = new StringBuffer(text);
        for(int i = text.length(); i < length; i++)
            buffer.append(' ');

        return buffer.toString();
    }
}
