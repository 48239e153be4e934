/*
 * Computes a 32-bit hash of a byte array using three accumulators held in long fields. Each full
 * 12-byte block is added as three little-endian words and scrambled by mix. The leftover bytes and
 * the total length are then folded in before one last mix, and the third accumulator is the
 * result. Every add, subtract and shift is masked with 0xffffffff so the longs act as unsigned
 * 32-bit values. hash resets the fields first, so an instance can be reused in turn, but two
 * threads must not call hash on one instance at the same time.
 */
package com.privero.seven.rank;

/**
 * 32-bit hash over a byte array, used as the checksum of the Google toolbar query.
 */
public final class JenkinsHash {
    /**
     * Working state of the current hash call; the values stay in 0..0xffffffff after every step
     * and mean nothing between calls.
     */
    long hashA;
    long hashB;
    long hashC;

    /**
     * Same as b & 0xff: keeps the low seven bits and adds 128 when the sign bit is set, so byte -1
     * gives 127 + 128 = 255 and byte 5 gives 5.
     */
    private static long toUnsigned(byte b) {
        /*
         * Java bytes are from -128 -> 127, this is bad. We need to convert them into
         * 0 -> 255
         */
        long high7 = b & 0x7f;
        if ((b & 0x80) != 0) {
            high7 += 128;
        }
        return high7;
    }

    /**
     * Reads four bytes from off as a little-endian word, so bytes 01 02 03 04 give 0x04030201; the
     * caller must keep off + 3 inside the array.
     */
    private static long readLeWord(byte[] p, int off) {
        return toUnsigned(p[0 + off]) + (toUnsigned(p[1 + off]) << 8) + (toUnsigned(p[2 + off]) << 16)
                + (toUnsigned(p[3 + off]) << 24);
    }

    /**
     * The mixing step
     */
    private void mix() {
        JenkinsHash hash = this;

        // Three rounds of subtract, subtract, shift-xor over A, B and C in turn. The mask after
        // each step wraps negatives back into range, so 1 - 2 = -1 becomes 0xffffffff. Left shifts
        // are masked before the xor so bits above 32 are dropped.
        hash.hashA -= hash.hashB;
        hash.hashA &= 0xffffffffl;
        hash.hashA -= hash.hashC;
        hash.hashA &= 0xffffffffl;
        hash.hashA ^= hash.hashC >>> 13;
        hash.hashA &= 0xffffffffl;
        hash.hashB -= hash.hashC;
        hash.hashB &= 0xffffffffl;
        hash.hashB -= hash.hashA;
        hash.hashB &= 0xffffffffl;
        hash.hashB ^= hash.hashA << 8 & 0xffffffffl;
        hash.hashB &= 0xffffffffl;
        hash.hashC -= hash.hashA;
        hash.hashC &= 0xffffffffl;
        hash.hashC -= hash.hashB;
        hash.hashC &= 0xffffffffl;
        hash.hashC ^= hash.hashB >>> 13;
        hash.hashC &= 0xffffffffl;
        hash.hashA -= hash.hashB;
        hash.hashA &= 0xffffffffl;
        hash.hashA -= hash.hashC;
        hash.hashA &= 0xffffffffl;
        hash.hashA ^= hash.hashC >>> 12;
        hash.hashA &= 0xffffffffl;
        hash.hashB -= hash.hashC;
        hash.hashB &= 0xffffffffl;
        hash.hashB -= hash.hashA;
        hash.hashB &= 0xffffffffl;
        hash.hashB ^= hash.hashA << 16 & 0xffffffffl;
        hash.hashB &= 0xffffffffl;
        hash.hashC -= hash.hashA;
        hash.hashC &= 0xffffffffl;
        hash.hashC -= hash.hashB;
        hash.hashC &= 0xffffffffl;
        hash.hashC ^= hash.hashB >>> 5;
        hash.hashC &= 0xffffffffl;
        hash.hashA -= hash.hashB;
        hash.hashA &= 0xffffffffl;
        hash.hashA -= hash.hashC;
        hash.hashA &= 0xffffffffl;
        hash.hashA ^= hash.hashC >>> 3;
        hash.hashA &= 0xffffffffl;
        hash.hashB -= hash.hashC;
        hash.hashB &= 0xffffffffl;
        hash.hashB -= hash.hashA;
        hash.hashB &= 0xffffffffl;
        hash.hashB ^= hash.hashA << 10 & 0xffffffffl;
        hash.hashB &= 0xffffffffl;
        hash.hashC -= hash.hashA;
        hash.hashC &= 0xffffffffl;
        hash.hashC -= hash.hashB;
        hash.hashC &= 0xffffffffl;
        hash.hashC ^= hash.hashB >>> 15;
        hash.hashC &= 0xffffffffl;
    }

    /**
     * @param k
     *        a bytearray
     * @return A 32-bit hash for the bytes given
     */
    public final long hash(byte[] k) {
        final int length = k.length;

        /* Set up the internal state */
        hashA = 0x9e3779b9L;
        // Fixed seeds; changing any of them changes every checksum this produces.
        hashB = 0x9e3779b9L;
        hashC = 3862272608L;
        int pos = 0;

        int remainingLen = length;

        /*---------------------------------------- handle most of the key */
        while (remainingLen >= 12) {
            // A 26-byte key runs this loop twice, reading bytes 0 to 23, and leaves pos at 24 with
            // remainingLen 2.
            hashA += readLeWord(k, pos);
            hashA &= 0xFFFFFFFFL;

            hashB += readLeWord(k, pos + 4);
            hashB &= 0xFFFFFFFFL;
            hashC += readLeWord(k, pos + 8);
            hashC &= 0xFFFFFFFFL;
            mix();
            pos += 12;
            remainingLen -= 12;
        }

        /* -------------------------------------------- handle the last 11 bytes */
        hashC += length;
        /* all the case statements fall through */
        switch (remainingLen) {
        // Tail bytes enter at the case for remainingLen and fall through to case 1. C's low byte
        // was taken by the length, so C's tail bytes start at shift 8. In the 26-byte example,
        // case 2 adds k[25] << 8 and then k[24] to A.
        case 11:
            ;
            hashC += toUnsigned(k[pos + 10]) << 24 & 0xffffffffl;
            hashC &= 0xffffffffl;
        case 10:
            ;
            hashC += toUnsigned(k[pos + 9]) << 16 & 0xffffffffl;
            hashC &= 0xffffffffl;
        case 9:
            ;
            hashC += toUnsigned(k[pos + 8]) << 8 & 0xffffffffl;
            hashC &= 0xffffffffl;
        case 8:
            ;
            hashB += toUnsigned(k[pos + 7]) << 24 & 0xffffffffl;
            hashB &= 0xffffffffl;
        case 7:
            ;
            hashB += toUnsigned(k[pos + 6]) << 16 & 0xffffffffl;
            hashB &= 0xffffffffl;
        case 6:
            ;
            hashB += toUnsigned(k[pos + 5]) << 8 & 0xffffffffl;
            hashB &= 0xffffffffl;
        case 5:
            ;
            hashB += toUnsigned(k[pos + 4]) & 0xffffffffl;
            hashB &= 0xffffffffl;
        case 4:
            ;
            hashA += toUnsigned(k[pos + 3]) << 24 & 0xffffffffl;
            hashA &= 0xffffffffl;
        case 3:
            ;
            hashA += toUnsigned(k[pos + 2]) << 16 & 0xffffffffl;
            hashA &= 0xffffffffl;
        case 2:
            ;
            hashA += toUnsigned(k[pos + 1]) << 8 & 0xffffffffl;
            hashA &= 0xffffffffl;
        case 1:
            ;
            hashA += toUnsigned(k[pos + 0]) & 0xffffffffl;
            hashA &= 0xffffffffl;
            break;
        // Only 0 lands here, as for an empty array, which then hashes just the seeds and length 0.
        default:
            break;
        }
        mix();

        return hashC;
    }

}
