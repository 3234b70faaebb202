/*
 * Plain holder pairing an encoded frame's byte buffer with its count of valid bytes.
 */
package com.brirevan.audio.record;

/**
 * One encoded audio frame: data holds the encoder output, size the number of valid bytes in it
 * (Opus may report 0 or a negative error code).
 */
public class AudioData {
    public byte[] data;
    public int size;
}
