package com.sylatix.terminalsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.internal.AesDecryptInputStream;
import com.sylatix.terminalsdk.internal.CommandApdu;
import com.sylatix.terminalsdk.internal.ResponseApdu;
import com.sylatix.terminalsdk.iso8825.BerTlv;
import com.sylatix.terminalsdk.iso8825.TlvList;
import com.sylatix.terminalsdk.objects.ContentType;
import com.sylatix.terminalsdk.objects.ReaderOutcome;
import com.sylatix.terminalsdk.objects.ThirdPartyData;
import com.sylatix.terminalsdk.utility.ByteArrayWrapper;
import com.sylatix.terminalsdk.utility.TLVUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class TerminalSdkTest {

    /** The AES ShiftRows table, which the stream inverts for decryption. */
    private static final byte[][] SHIFT_ROWS = {{0, 1, 2, 3}, {1, 2, 3, 0}, {2, 3, 0, 1}, {3, 0, 1, 2}};

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    private static BerTlv primitive(String tag, byte[] value) {
        return new BerTlv(new Tag(hex(tag), Tag.Format.b, 0, value.length, ""), new ByteArrayWrapper(value),
                TLVUtility.encodeLength(value.length), new ByteArrayWrapper(value), false);
    }

    @Test
    public void builtTlvBlobParsesIntoListAndOutcomeObjects() throws Exception {
        ArrayList<BerTlv> recordItems = new ArrayList<>(Arrays.asList(
                primitive("5A", hex("4761739001010010")), primitive("9F02", hex("000000001500"))));
        byte[] recordBytes = TLVUtility.formByteArrayFromTlvList(recordItems, ContentType.TLV);
        BerTlv record = new BerTlv(new Tag(hex("70"), Tag.Format.b, 0, 255, "Record"), new ByteArrayWrapper(recordBytes),
                TLVUtility.encodeLength(recordBytes.length), recordItems, true);
        byte[] blob = TLVUtility.formByteArrayFromTlvList(
                Arrays.asList(primitive("9F6E", hex("084000003031ABCD")), record), ContentType.TLV);
        assertEquals("9F6E08084000003031ABCD70135A0847617390010100109F0206000000001500", hex(blob));

        TlvList list = new TlvList("card", TLVUtility.conditionalTlvParsing(blob, ContentType.TLV, "-", true));
        List<BerTlv> parsed = list.getListOfBerTlv();
        assertEquals(2, parsed.size());
        assertEquals(0x9F6E, parsed.get(0).getNTag());
        ThirdPartyData thirdParty = new ThirdPartyData(parsed.get(0).getBytes());
        assertArrayEquals(hex("0840"), thirdParty.getCountryCode());
        assertEquals(ThirdPartyData.DeviceType.SMART_PHONE, thirdParty.getDeviceType());
        assertArrayEquals(hex("ABCD"), thirdParty.getProprietaryData());

        BerTlv parsedRecord = parsed.get(1);
        assertTrue(parsedRecord.isConstructed());
        List<?> children = (List<?>) parsedRecord.getValue();
        assertEquals(0x5A, ((BerTlv) children.get(0)).getNTag());
        assertEquals(0x9F02, ((BerTlv) children.get(1)).getNTag());
        assertEquals("70", ((BerTlv) children.get(1)).getTagObject().getTemplate()[0]);
        assertArrayEquals(recordBytes, parsedRecord.getRawBytes().getBytes());
        BerTlv copy = parsedRecord.clone();
        assertNotSame(parsedRecord, copy);
        assertTrue(copy.isConstructed());
        assertEquals(0x9F02, ((BerTlv) ((List<?>) copy.getValue()).get(1)).getNTag());
        assertArrayEquals(recordBytes, copy.getRawBytes().getBytes());

        ReaderOutcome outcome = new ReaderOutcome();
        outcome.addAdditionalData(parsedRecord);
        assertSame(parsedRecord, outcome.getAdditionalInformation().get(0));
    }

    @Test
    public void longLengthsAndMultiByteTagsRoundTrip() {
        byte[] medium = new byte[200];
        byte[] large = new byte[300];
        large[299] = 0x7F;
        byte[] blob = TLVUtility.formByteArrayFromTlvList(
                Arrays.asList(primitive("DF8129", medium), primitive("9F10", large)), ContentType.TLV);
        assertEquals("DF812981C8", hex(Arrays.copyOf(blob, 5)));
        assertEquals("9F1082012C", hex(Arrays.copyOfRange(blob, 205, 210)));

        List<BerTlv> parsed = TLVUtility.conditionalTlvParsing(blob, ContentType.TLV, "-", true);
        assertEquals("DF8129", parsed.get(0).getTagObject().toHexString());
        assertEquals(200, parsed.get(0).getNumericLength());
        assertArrayEquals(hex("82012C"), parsed.get(1).getEncodedLengthBytes().getBytes());
        assertArrayEquals(large, parsed.get(1).getBytes());
    }

    @Test
    public void malformedTlvThrowsWhenStrictAndStopsOtherwise() {
        byte[] truncated = hex("5A0211229F020500");
        try {
            TLVUtility.conditionalTlvParsing(truncated, ContentType.TLV, "-", true);
            fail("value past the end must be rejected");
        } catch (IllegalArgumentException expected) {
        }
        List<BerTlv> lenient = TLVUtility.conditionalTlvParsing(truncated, ContentType.TLV, "-", false);
        assertEquals(1, lenient.size());
        assertArrayEquals(hex("1122"), lenient.get(0).getBytes());
        assertEquals(0, TLVUtility.conditionalTlvParsing(hex("5A80"), ContentType.TLV, "-", false).size());
    }

    @Test
    public void thirdPartyDataRejectsShortDataAndHandlesMissingDeviceType() throws Exception {
        try {
            new ThirdPartyData(hex("08400000"));
            fail("fewer than 5 bytes must be rejected");
        } catch (LibraryCheckedException expected) {
            assertEquals("6f00", expected.getMessage());
        }
        try {
            new ThirdPartyData(hex("0840000030"));
            fail("a device type needs 7 bytes");
        } catch (LibraryCheckedException expected) {
        }
        ThirdPartyData noDeviceType = new ThirdPartyData(hex("08408000AABB"));
        assertFalse(noDeviceType.isDeviceTypePresent());
        assertEquals(ThirdPartyData.DeviceType.UNKNOWN, noDeviceType.getDeviceType());
        assertArrayEquals(hex("AABB"), noDeviceType.getProprietaryData());
        assertEquals(ThirdPartyData.DeviceType.UNKNOWN, new ThirdPartyData(hex("08400000303900")).getDeviceType());
    }

    @Test
    public void exceptionsReportTheirOwnCode() throws Exception {
        assertEquals("6f60", new LibraryCheckedException(ExceptionCode.X6F60).getMessage());
        assertEquals("6f71", new LibraryCheckedException(ExceptionCode.X6F71).getMessage());
    }

    @Test
    public void commandApduEncodesAndResponseApduSplitsStatusWord() {
        CommandApdu selectPpse = new CommandApdu((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00,
                "2PAY.SYS.DDF01".getBytes(), (byte) 0x00) { };
        assertEquals("00A404000E325041592E5359532E444446303100", hex(selectPpse.toBytes()));
        assertEquals("80CA9F1700", hex(new CommandApdu((byte) 0x80, (byte) 0xCA, (byte) 0x9F, (byte) 0x17, (byte) 0x00) { }.toBytes()));
        assertEquals("8010000002AABB", hex(new CommandApdu((byte) 0x80, (byte) 0x10, (byte) 0, (byte) 0, hex("AABB")) { }.toBytes()));

        ResponseApdu ok = new ResponseApdu(hex("6F0284009000"));
        assertTrue(ok.isSuccess());
        assertArrayEquals(hex("6F028400"), ok.getData());
        assertArrayEquals(hex("9000"), ok.getStatusBytes());
        ResponseApdu notFound = new ResponseApdu(hex("6A82"));
        assertFalse(notFound.isSuccess());
        assertEquals(0, notFound.getData().length);
        assertFalse(new ResponseApdu(hex("9001")).isSuccess());
        ResponseApdu empty = new ResponseApdu(hex("90"));
        assertFalse(empty.isSuccess());
        assertArrayEquals(new byte[2], empty.getStatusBytes());
    }

    private static byte[] readAll(InputStream in, boolean byteByByte) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (byteByByte) {
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        } else {
            byte[] buffer = new byte[7];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void aesStreamDecryptsWhatJavaxCryptoEncrypted() throws Exception {
        int[][] keySizesAndRounds = {{16, 10}, {24, 12}, {32, 14}};
        for (int[] keySize : keySizesAndRounds) {
            byte[] key = new byte[keySize[0]];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) (i * 7 + 3);
            }
            for (int length : new int[]{0, 16, 37}) {
                byte[] plain = new byte[length];
                for (int i = 0; i < length; i++) {
                    plain[i] = (byte) (i * 31);
                }
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                byte[] encrypted = cipher.doFinal(plain);
                for (boolean byteByByte : new boolean[]{true, false}) {
                    InputStream in = new AesDecryptInputStream(new ByteArrayInputStream(encrypted), keySize[1], key, SHIFT_ROWS);
                    assertArrayEquals("key " + key.length + ", length " + length, plain, readAll(in, byteByByte));
                }
            }
        }
    }

    @Test
    public void aesStreamRejectsTruncatedCiphertext() throws Exception {
        byte[] key = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] encrypted = cipher.doFinal(new byte[20]);
        InputStream in = new AesDecryptInputStream(
                new ByteArrayInputStream(Arrays.copyOf(encrypted, encrypted.length - 1)), 10, key, SHIFT_ROWS);
        try {
            readAll(in, false);
            fail("a partial last block must be rejected");
        } catch (IllegalStateException expected) {
            assertEquals("unexpected block size", expected.getMessage());
        }
    }
}
