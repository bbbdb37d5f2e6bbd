/*
 * Computes MD5 digests of a file or a string and returns them as lowercase hex text. Each md5
 * overload hashes its input with MessageDigest and passes the 16 raw bytes to toHexString.
 */
package com.dordelor.travelnotes.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns "" for null; otherwise two characters per byte, high nibble first, so a 16-byte
     * digest gives 32 characters.
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // The mask removes sign-extended bits: byte 0xAB is -85, shifting gives -6, and & 0x0f
            // leaves 10, which indexes 'a'.
            sb.append(hexDigits[(b[i] >> 4) & 0x0f]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String md5(File file) throws IOException {
        FileInputStream fis = null;
        FileChannel ch = null;
        try {
            MessageDigest messagedigest;
            try {
                messagedigest = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);
                ch = fis.getChannel();
                // Maps the whole file read-only, using its length at this moment, so the digest
                // takes the contents in one update call.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                messagedigest.update(byteBuffer);
                byte[] bs = messagedigest.digest();
                return toHexString(bs);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        } finally {
            // Runs whether hashing succeeded or threw, closing both stream and channel.
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(ch);
        }
    }

    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 so the hash does not depend on the platform's default charset.
            byte[] bs = digest.digest(s.getBytes("UTF-8"));

            return toHexString(bs);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
