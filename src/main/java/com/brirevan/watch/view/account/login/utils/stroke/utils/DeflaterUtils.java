/*
 * Converts strings to and from a compact text form. compress deflates the charset-encoded bytes
 * and Base64-encodes the result, and decompress reverses both steps, so both calls must use the
 * same charset.
 */
package com.brirevan.watch.view.account.login.utils.stroke.utils;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflaterUtils {

    /**
     * 数据压缩
     */
    public static String compress(String value, String charset) {
        // BEST_COMPRESSION trades speed for size; finish() marks the input complete, so the loop
        // below drains output until finished() turns true.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(value.getBytes(Charset.forName(charset)));
        deflater.finish();

        // Output is drained in 256-byte chunks, so a 600-byte result is written as 256, 256 and 88
        // bytes.
        byte[] buffer = new byte[256];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(buffer.length);

        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }

        deflater.end();

        // NO_PADDING drops the trailing '=' characters, so decompress must decode with the same
        // flag.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_PADDING);
    }

    /**
     * 数据解压
     */
    @Nullable
    public static String decompress(String value, String charset) {
        byte[] compressedData = Base64.decode(value, Base64.NO_PADDING);
        Inflater inflater = new Inflater();
        inflater.setInput(compressedData);

        byte[] buffer = new byte[256];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(buffer.length);

        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                outputStream.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
            // Corrupt or non-zlib input returns null rather than throwing, so callers must handle
            // null.
            return null;
        } finally {
            // end() runs on both paths to release the inflater's native memory.
            inflater.end();
        }

        return new String(outputStream.toByteArray(), Charset.forName(charset));
    }

}
