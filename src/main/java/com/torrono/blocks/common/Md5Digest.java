package com.torrono.blocks.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

/**
 * Handy class to hash various input properties to create a hash that uniquely identifies a value.
 * Values that will be appended should be appended in a deterministic way.
 */
public class Md5Digest {

    /**
     * Each value is written as bytes followed by a zero terminator, so "ab","c" and "a","bc" hash
     * differently.
     */
    public static final Charset UTF8 = Charset.forName("UTF8");

    // Uses the first 12 bytes of the MD5 hash, which when base64 encoded will be 16 characters and no trailing '='.
    private int byteLength = 12;

    /**
     * Digest state builds up across appends and is reset by build or buildBytes, so each instance
     * yields one hash per batch of appends.
     */
    private MessageDigest messageDigest;

    public Md5Digest() {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Raw bytes get no terminator, unlike the typed appends below.
     */
    public void append(byte[] bytes) {
        messageDigest.update(bytes);
    }


    /**
     * Numbers are hashed as decimal text, so Long 5, Integer 5 and String "5" all give the same
     * bytes.
     */
    public void append(Long longValue) {
        if (longValue == null) {
            append((String)null);
        } else {
            append(Long.toString(longValue));
        }
    }

    public void append(Short shortValue) {
        if (shortValue == null) {
            append((String)null);
        } else {
            append(Short.toString(shortValue));
        }
    }

    public void append(Integer intValue) {
        if (intValue == null) {
            append((String)null);
        } else {
            append(Integer.toString(intValue));
        }
    }

    public void append(String stringValue) {
        // A null string is written as 0x0 0x0, while the empty string is just 0x0, so the two stay
        // distinct.
        if (stringValue == null) {
            messageDigest.update((byte)0x0);
        } else {
            messageDigest.update(stringValue.getBytes(UTF8));
        }
        messageDigest.update((byte)0x0);
    }

    /**
     * Null, true and false use three different marker bytes, so all three states hash differently.
     */
    public void append(Boolean booleanValue) {
        if (booleanValue == null) {
            messageDigest.update((byte)0x1);
        } else if (booleanValue) {
            messageDigest.update((byte)0x2);
        } else {
            messageDigest.update((byte)0x3);
        }
        messageDigest.update((byte)0x0);
    }

    /**
     * The longs are sorted first so the hash does not depend on collection order. Null elements
     * make the sort throw.
     */
    public void append(Collection<Long> longs) {
        longs.stream().sorted().forEach(this::append);

    }

    /**
     * Adds a separator, in case fields are hashed independently.
     * This can probably be left out, but will reduce hash collisions if a NULL in one
     * field can collide with another NULL in a different field.
     */
    public void separator() {
        messageDigest.update((byte)0x0);
    }

    /**
     * Twelve bytes encode to exactly sixteen Base64 characters with no padding.
     */
    public String build() {
        byte[] digestData = messageDigest.digest();
        byte[] trimmed = Arrays.copyOfRange(digestData, 0, byteLength);
        return Base64.getEncoder().encodeToString(trimmed);
    }

    /**
     * Returns the full 16-byte digest without trimming.
     */
    public byte[] buildBytes() {
        return messageDigest.digest();
    }
}
