package com.netease.nrtc.utility.nos.common;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileChunkReader implements Closeable {
    private static final String TAG = NosUtil.makeTag(FileChunkReader.class);
    private final File file;
    private final String name;
    private final RandomAccessFile randomAccessFile;

    /**
     * Opens the file read-only for random access at construction time, so a missing file fails
     * here with its original exception. A null or blank name falls back to the file's own name.
     * The file stays open until close.
     */
    public FileChunkReader(File file, String name) {
        this.file = file;
        try {
            this.randomAccessFile = new RandomAccessFile(this.file, "r");
            this.name = (name == null || name.trim().length() <= 0) ? this.file.getName() : name;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when offset is at or past the end of the file. An empty file read with offset 0
     * and count 0 gives an empty array.
     */
    public final byte[] readBytes(long offset, int bytesCount) {
        byte[] buffer = null;
        try {
            if (offset == 0L && bytesCount == 0 && this.file.length() == 0) {
                return new byte[0];
            } else if (offset >= this.file.length()) {
                return null;
            }
            // The buffer always has bytesCount length; a single read may fill less of it near the
            // end of the file, and the unread tail is left as zeros.
            buffer = new byte[bytesCount];
            this.randomAccessFile.seek(offset);
            this.randomAccessFile.read(buffer);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return buffer;
    }

    @Override
    public void close() throws IOException {
        this.randomAccessFile.close();
    }

    // rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
