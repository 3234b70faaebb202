/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.voice.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Decodes an audio file block by block into 16-bit PCM. Without the engine's native codecs only
 * uncompressed 16-bit PCM WAV files can be decoded; initBlock fails for other files.
 */
public class AudioFileDecoder {

    /**
     * About 20 ms of audio per decoded frame.
     */
    private static final int FRAMES_PER_SECOND = 50;

    private RandomAccessFile input;
    private int sampleRate;
    private int channelCount;
    private long dataEnd;
    private ByteBuffer output;
    private boolean outputReady;

    /**
     * Opens the file and reads its format; false when it is not a 16-bit PCM WAV file.
     */
    public boolean initBlock(File file) {
        release();
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            if (!readHeader(raf)) {
                raf.close();
                return false;
            }
            input = raf;
            int frameBytes = Math.max(2 * channelCount, sampleRate * 2 * channelCount / FRAMES_PER_SECOND);
            output = ByteBuffer.allocate(frameBytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean readHeader(RandomAccessFile raf) throws IOException {
        byte[] riff = new byte[12];
        if (raf.read(riff) != 12 || !"RIFF".equals(new String(riff, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
            return false;
        }
        boolean formatOk = false;
        byte[] chunkHeader = new byte[8];
        while (raf.read(chunkHeader) == 8) {
            String id = new String(chunkHeader, 0, 4, "US-ASCII");
            long size = ByteBuffer.wrap(chunkHeader, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
            if ("fmt ".equals(id)) {
                byte[] fmt = new byte[(int) size];
                raf.readFully(fmt);
                ByteBuffer buffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                int audioFormat = buffer.getShort(0) & 0xffff;
                channelCount = buffer.getShort(2) & 0xffff;
                sampleRate = buffer.getInt(4);
                int bitsPerSample = buffer.getShort(14) & 0xffff;
                formatOk = audioFormat == 1 && bitsPerSample == 16 && channelCount > 0 && sampleRate > 0;
            } else if ("data".equals(id)) {
                dataEnd = Math.min(raf.getFilePointer() + size, raf.length());
                return formatOk;
            } else {
                raf.seek(raf.getFilePointer() + size + (size & 1));
            }
        }
        return false;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Decodes the next block; false at the end of the data or on a read error.
     */
    public boolean decodeFrame() {
        outputReady = false;
        if (input == null) {
            return false;
        }
        try {
            long left = dataEnd - input.getFilePointer();
            if (left <= 0) {
                return false;
            }
            int count = (int) Math.min(left, output.capacity());
            output.clear();
            input.readFully(output.array(), 0, count);
            output.limit(count);
            outputReady = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isOutputReady() {
        return outputReady;
    }

    /**
     * PCM of the last decoded block, from position 0 to its limit.
     */
    public ByteBuffer getOutputBuffer() {
        return output;
    }

    public void release() {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
                // nothing to do
            }
            input = null;
        }
        outputReady = false;
    }
}
