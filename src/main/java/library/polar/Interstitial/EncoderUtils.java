/*
 * Produces hex-encoded digests of strings. SHA-1 results are 40 uppercase hex characters, built
 * through a private digest and hex-encoding pair. MD5 results are 32 lowercase hex characters,
 * built by BigInteger formatting with zero padding. Failures are logged and turn into a null
 * result instead of an exception.
 */
package library.polar.Interstitial;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncoderUtils {

    public static final String TAG = "EncoderUtils";

    private static final int BYTE_MSK = 0xff;
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static final int HEX_DIGIT_BITS = 4;
    private static final int HEX_DIGIT_MASK = (1 << HEX_DIGIT_BITS) - 1;


    /**
     * Converts a string content to SHA1
     *
     * @param string String to convert.
     * @return The string representing the converted string to SHA1 or null if failed.
     */
    public static String SHA1(String string) {
        // Convert to SHA1
        String stringSha1 = null;
        try {
            // Null input throws a NullPointerException here, which the catch turns into a null
            // result. Fixing UTF-8 gives the same bytes on every device.
            stringSha1 = EncoderUtils.computeSha1OfByteArray(string.getBytes("UTF-8"));
        } catch (Exception ex) {
            SDKLogger.printErrorLog(TAG, "Error when trying to convert string to SHA1: " + ex.getMessage());
        }
        return stringSha1;
    }


    /**
     * If no SHA-1 provider exists, the error is rethrown unchecked so that SHA1's catch handles
     * it.
     */
    private static String computeSha1OfByteArray(final byte[] buf) throws UnsupportedOperationException {
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(buf);
            return toHexString(md.digest());
        } catch (final NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException(e);
        }
    }


    private static String toHexString(final byte[] buf) {
        final StringBuilder result = new StringBuilder(2 * buf.length);
        for (final byte b : buf) {
            final int bi = b & BYTE_MSK;
            // Each byte becomes two characters, high nibble first, so byte 0x0F gives "0F" and
            // keeps the leading zero.
            result.append(HEX_DIGITS.charAt((bi >>> HEX_DIGIT_BITS) & HEX_DIGIT_MASK)).append(HEX_DIGITS.charAt((bi) & HEX_DIGIT_MASK));
        }
        return result.toString();
    }

    public static String toMD5(String str) {
        String md5 = null;
        if (str == null) {
            return null;
        }

        // Create MD5 Hash
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset, unlike SHA1, which fixes UTF-8.
            digest.update(str.getBytes());
            byte[] a = digest.digest();

            // Signum 1 reads the digest as a positive number, so a first byte above 0x7F does not
            // produce a minus sign.
            BigInteger bigInt = new BigInteger(1, a);
            md5 = bigInt.toString(16);

            // toString(16) drops leading zeros: a digest starting with byte 0x0a yields 31
            // characters, and one "0" is prepended to restore 32.
            if (md5 != null) {
                while (md5.length() < 32)
                    md5 = "0" + md5;
            }

        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "Can't create MD5: " + e.getMessage());
        }
        return md5;
    }

    /**
     * Computes the same value as toMD5; only its error log call differs, since it passes no tag.
     */
    public static String encryptWithMD5(String text) {
        String md5 = null;
        if (text == null) {
            return null;
        }

        // Create MD5 Hash
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes());
            byte[] a = digest.digest();

            BigInteger bigInt = new BigInteger(1, a);
            md5 = bigInt.toString(16);

            if (md5 != null) {
                while (md5.length() < 32)
                    md5 = "0" + md5;
            }
        } catch (Exception e) {
            SDKLogger.printErrorLog("Can't create MD5: " + e.getMessage());
        }
        return md5;
    }
}
