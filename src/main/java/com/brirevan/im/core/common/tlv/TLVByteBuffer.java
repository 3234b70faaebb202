/*
 * Bytes from the connection are appended by write, hasNextTLVData reads the header at the start of
 * the buffer to see whether a whole frame has arrived, and cutNextTLVData copies that frame out
 * and shifts the rest down to index 0. The buffer therefore always begins at a frame boundary,
 * which is why the length is always read at offset 4. All three methods lock the instance, so the
 * network thread and a reader can share one buffer.
 */
package com.brirevan.im.core.common.tlv;

/**
 * Collects the bytes read from the long connection and cuts them into whole TLV frames.
 * <p>
 * A frame is a 4-byte tag (the command), a 4-byte value length (both big-endian) and the value.
 */
public class TLVByteBuffer {

    public static final int HEADER_LENGTH = 8;

    /** A longer value means the stream is out of step (dirty data). */
    public static final int MAX_VALUE_LENGTH = 8 * 1024 * 1024;

    private byte[] buffer = new byte[1024];
    /**
     * Valid bytes are buffer[0, count); the array only grows and is never shrunk.
     */
    private int count;

    public synchronized void write(byte[] data, int offset, int length) {
        if (count + length > buffer.length) {
            // Grows to at least double, or to exactly what is needed: 1024 bytes holding 1000 with
            // 3000 arriving gives max(2048, 4000) = 4000.
            byte[] bigger = new byte[Math.max(buffer.length * 2, count + length)];
            System.arraycopy(buffer, 0, bigger, 0, count);
            buffer = bigger;
        }
        System.arraycopy(data, offset, buffer, count, length);
        count += length;
    }

    public synchronized int size() {
        return count;
    }

    /**
     * @throws IllegalStateException when the next header carries an impossible length
     */
    public synchronized boolean hasNextTLVData() {
        if (count < HEADER_LENGTH) {
            return false;
        }
        // The length follows the 4-byte tag; a length with its top bit set reads as negative and,
        // like one over 8 MiB, throws instead of returning false.
        int valueLength = readInt(buffer, 4);
        if (valueLength < 0 || valueLength > MAX_VALUE_LENGTH) {
            throw new IllegalStateException("tlv value length out of range:" + valueLength);
        }
        // Example: count 20 and length 10 need 8 + 10 = 18 bytes, so true.
        return count >= HEADER_LENGTH + valueLength;
    }

    /**
     * Removes the next whole frame from the buffer.
     *
     * @return the frame (header and value), or null when no whole frame is buffered
     */
    public synchronized byte[] cutNextTLVData() {
        if (!hasNextTLVData()) {
            return null;
        }
        // This length was range-checked by hasNextTLVData just above.
        int frameLength = HEADER_LENGTH + readInt(buffer, 4);
        byte[] frame = new byte[frameLength];
        System.arraycopy(buffer, 0, frame, 0, frameLength);
        count -= frameLength;
        // Moves the leftover bytes to the front so the next header is again at offset 0.
        System.arraycopy(buffer, frameLength, buffer, 0, count);
        return frame;
    }

    /**
     * Big-endian: bytes 00 00 01 02 give 258; the & 0xff stops each signed byte from spreading
     * ones into the higher bits.
     */
    public static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24)
                | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8)
                | (data[offset + 3] & 0xff);
    }
}
