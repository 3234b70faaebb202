/*
 * File and stream helpers that move bytes between files, input streams, in-memory arrays and
 * PNG-encoded bitmaps. copy and read(InputStream) both pump data through a 1024-byte buffer until
 * read returns -1. read(String) opens the file and hands the stream to read(InputStream), which
 * closes it when done.
 */
package com.brirevan.data.fresco.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamTool {

    public static void copy(String srcPath, String targetPath) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(srcPath);
        FileOutputStream fileOutputStream = new FileOutputStream(targetPath);

        // Each pass writes only the first length bytes, so a final partial chunk (say 300 of 1024)
        // is copied without stale bytes from the previous pass.
        byte[] buffer = new byte[1024];
        int length = 0;
        while (true) {
            if ((length = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            } else {
                break;
            }
        }

        fileOutputStream.flush();
        fileOutputStream.close();

        fileInputStream.close();
    }

    public static void write(String targetPath, byte[] bytes) throws IOException {
        // Opening with FileOutputStream(path) truncates any existing file, so the array replaces
        // its old contents.
        FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
        fileOutputStream.write(bytes);
        fileOutputStream.flush();
        fileOutputStream.close();
    }

    public static byte[] read(String srcPath) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(srcPath);
        return read(fileInputStream);
    }

    /**
     * Reads until the end of the stream and then closes the stream it was given, so the caller
     * must not reuse it afterwards.
     */
    public static byte[] read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int length = 0;
        while (true) {
            if ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            } else {
                break;
            }
        }

        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();

        inputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] read(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return outputStream.toByteArray();
    }
}
