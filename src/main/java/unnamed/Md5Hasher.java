/*
 * Computes MD5 digests of byte arrays, returning the 16-byte result, and offers a lowercase hex
 * formatter for it. digest starts a fresh Md5Digest context and update feeds the bytes through it,
 * keeping partial 64-byte blocks in the context's buffer and passing each full block to
 * processBlock, which folds it into the four state words. finish works on a new context built from
 * the running one, appends the 0x80-and-zeros padding and the 64-bit little-endian bit length, and
 * caches the result in finalContext so repeated calls reuse it. digest replaces the context on
 * every non-null call, so each result reflects only the most recent data given.
 */
package unnamed;

public final class Md5Hasher {
    /**
     * Lowercase hex characters indexed by nibble value 0 to 15, used by toHex.
     */
    private static final char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    /**
     * Running hash state: four state words, total byte count and pending block buffer, replaced by
     * a fresh Md5Digest on each non-null digest call.
     */
    private Md5Digest context;
    // Cached finalized copy of the context; cleared on every update
    private Md5Digest finalContext;
    /**
     * Padding source of one 0x80 byte then zeros; finish feeds its first 1 to 64 bytes so the
     * length reaches 56 mod 64, and 64 bytes covers the largest case.
     */
    private static final byte[] padding = {
        (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public Md5Hasher()  {
        // Each hasher starts with its own context and no cached final value, so finish before any
        // data gives the result for the fresh context with zero bytes counted.
        this.context = new Md5Digest();
        this.finalContext = null;
    }

    // MD5 compression of one 64-byte block starting at offset
    private final void processBlock(Md5Digest md5, byte[] block, int offset, int[] buffer)  {
        // Works on local copies of the four chaining words; the state array is written back only
        // after all 64 steps are done.
        int a = md5.state[0];
        int b = md5.state[1];
        int c = md5.state[2];
        int d = md5.state[3];

        // Assembles sixteen little-endian 32-bit words into the caller's scratch array; the top
        // byte needs no mask because its sign-extension bits are shifted past bit 31.
        buffer[0] = (block[offset] & 0xff) | ((block[offset + 1] & 0xff) << 8) | ((block[offset + 2] & 0xff) << 16) | (block[offset + 3] << 24);
        buffer[1] = (block[offset + 4] & 0xff) | ((block[offset + 5] & 0xff) << 8) | ((block[offset + 6] & 0xff) << 16) | (block[offset + 7] << 24);
        buffer[2] = (block[offset + 8] & 0xff) | ((block[offset + 9] & 0xff) << 8) | ((block[offset + 10] & 0xff) << 16) | (block[offset + 11] << 24);
        buffer[3] = (block[offset + 12] & 0xff) | ((block[offset + 13] & 0xff) << 8) | ((block[offset + 14] & 0xff) << 16) | (block[offset + 15] << 24);
        buffer[4] = (block[offset + 16] & 0xff) | ((block[offset + 17] & 0xff) << 8) | ((block[offset + 18] & 0xff) << 16) | (block[offset + 19] << 24);
        buffer[5] = (block[offset + 20] & 0xff) | ((block[offset + 21] & 0xff) << 8) | ((block[offset + 22] & 0xff) << 16) | (block[offset + 23] << 24);
        buffer[6] = (block[offset + 24] & 0xff) | ((block[offset + 25] & 0xff) << 8) | ((block[offset + 26] & 0xff) << 16) | (block[offset + 27] << 24);
        buffer[7] = (block[offset + 28] & 0xff) | ((block[offset + 29] & 0xff) << 8) | ((block[offset + 30] & 0xff) << 16) | (block[offset + 31] << 24);
        buffer[8] = (block[offset + 32] & 0xff) | ((block[offset + 33] & 0xff) << 8) | ((block[offset + 34] & 0xff) << 16) | (block[offset + 35] << 24);
        buffer[9] = (block[offset + 36] & 0xff) | ((block[offset + 37] & 0xff) << 8) | ((block[offset + 38] & 0xff) << 16) | (block[offset + 39] << 24);
        buffer[10] = (block[offset + 40] & 0xff) | ((block[offset + 41] & 0xff) << 8) | ((block[offset + 42] & 0xff) << 16) | (block[offset + 43] << 24);
        buffer[11] = (block[offset + 44] & 0xff) | ((block[offset + 45] & 0xff) << 8) | ((block[offset + 46] & 0xff) << 16) | (block[offset + 47] << 24);
        buffer[12] = (block[offset + 48] & 0xff) | ((block[offset + 49] & 0xff) << 8) | ((block[offset + 50] & 0xff) << 16) | (block[offset + 51] << 24);
        buffer[13] = (block[offset + 52] & 0xff) | ((block[offset + 53] & 0xff) << 8) | ((block[offset + 54] & 0xff) << 16) | (block[offset + 55] << 24);
        buffer[14] = (block[offset + 56] & 0xff) | ((block[offset + 57] & 0xff) << 8) | ((block[offset + 58] & 0xff) << 16) | (block[offset + 59] << 24);
        buffer[15] = (block[offset + 60] & 0xff) | ((block[offset + 61] & 0xff) << 8) | ((block[offset + 62] & 0xff) << 16) | (block[offset + 63] << 24);

        // Round 1: sixteen steps with F = (b & c) | (~b & d) over words 0 to 15 in order, rotating
        // by 7, 12, 17, 22; each rotate is a left shift ORed with an unsigned right shift by 32
        // minus the amount, repeating the sum rather than holding it in a temporary.
        a = b + (((a + (b & c | ~b & d) + buffer[0]) - 680876936) << 7 | (a + (b & c | ~b & d) + buffer[0] - 680876936) >>> 25);
        d = a + (((d + (a & b | ~a & c) + buffer[1]) - 389564586) << 12 | (d + (a & b | ~a & c) + buffer[1] - 389564586) >>> 20);
        c = d + (((c + (d & a | ~d & b) + buffer[2]) + 606105819) << 17 | (c + (d & a | ~d & b) + buffer[2] + 606105819) >>> 15);
        b = c + (((b + (c & d | ~c & a) + buffer[3]) - 1044525330) << 22 | (b + (c & d | ~c & a) + buffer[3] - 1044525330) >>> 10);
        a = b + (((a + (b & c | ~b & d) + buffer[4]) - 176418897) << 7 | (a + (b & c | ~b & d) + buffer[4] - 176418897) >>> 25);
        d = a + (((d + (a & b | ~a & c) + buffer[5]) + 1200080426) << 12 | (d + (a & b | ~a & c) + buffer[5] + 1200080426) >>> 20);
        c = d + (((c + (d & a | ~d & b) + buffer[6]) - 1473231341) << 17 | (c + (d & a | ~d & b) + buffer[6] - 1473231341) >>> 15);
        b = c + (((b + (c & d | ~c & a) + buffer[7]) - 45705983) << 22 | (b + (c & d | ~c & a) + buffer[7] - 45705983) >>> 10);
        a = b + (((a + (b & c | ~b & d) + buffer[8]) + 1770035416) << 7 | (a + (b & c | ~b & d) + buffer[8] + 1770035416) >>> 25);
        d = a + (((d + (a & b | ~a & c) + buffer[9]) - 1958414417) << 12 | (d + (a & b | ~a & c) + buffer[9] - 1958414417) >>> 20);
        c = d + (((c + (d & a | ~d & b) + buffer[10]) - 42063) << 17 | (c + (d & a | ~d & b) + buffer[10] - 42063) >>> 15);
        b = c + (((b + (c & d | ~c & a) + buffer[11]) - 1990404162) << 22 | (b + (c & d | ~c & a) + buffer[11] - 1990404162) >>> 10);
        a = b + (((a + (b & c | ~b & d) + buffer[12]) + 1804603682) << 7 | (a + (b & c | ~b & d) + buffer[12] + 1804603682) >>> 25);
        d = a + (((d + (a & b | ~a & c) + buffer[13]) - 40341101) << 12 | (d + (a & b | ~a & c) + buffer[13] - 40341101) >>> 20);
        c = d + (((c + (d & a | ~d & b) + buffer[14]) - 1502002290) << 17 | (c + (d & a | ~d & b) + buffer[14] - 1502002290) >>> 15);
        b = c + (((b + (c & d | ~c & a) + buffer[15]) + 1236535329) << 22 | (b + (c & d | ~c & a) + buffer[15] + 1236535329) >>> 10);
        // Round 2 uses G = (b & d) | (c & ~d), words taken at (1 + 5i) mod 16 (1, 6, 11, 0, ...)
        // and rotations 5, 9, 14, 20.
        a = b + (((a + (b & d | c & ~d) + buffer[1]) - 165796510) << 5 | (a + (b & d | c & ~d) + buffer[1] - 165796510) >>> 27);
        d = a + (((d + (a & c | b & ~c) + buffer[6]) - 1069501632) << 9 | (d + (a & c | b & ~c) + buffer[6] - 1069501632) >>> 23);
        c = d + (((c + (d & b | a & ~b) + buffer[11]) + 643717713) << 14 | (c + (d & b | a & ~b) + buffer[11] + 643717713) >>> 18);
        b = c + (((b + (c & a | d & ~a) + buffer[0]) - 373897302) << 20 | (b + (c & a | d & ~a) + buffer[0] - 373897302) >>> 12);
        a = b + (((a + (b & d | c & ~d) + buffer[5]) - 701558691) << 5 | (a + (b & d | c & ~d) + buffer[5] - 701558691) >>> 27);
        d = a + (((d + (a & c | b & ~c) + buffer[10]) + 38016083) << 9 | (d + (a & c | b & ~c) + buffer[10] + 38016083) >>> 23);
        c = d + (((c + (d & b | a & ~b) + buffer[15]) - 660478335) << 14 | (c + (d & b | a & ~b) + buffer[15] - 660478335) >>> 18);
        b = c + (((b + (c & a | d & ~a) + buffer[4]) - 405537848) << 20 | (b + (c & a | d & ~a) + buffer[4] - 405537848) >>> 12);
        a = b + (((a + (b & d | c & ~d) + buffer[9]) + 568446438) << 5 | (a + (b & d | c & ~d) + buffer[9] + 568446438) >>> 27);
        d = a + (((d + (a & c | b & ~c) + buffer[14]) - 1019803690) << 9 | (d + (a & c | b & ~c) + buffer[14] - 1019803690) >>> 23);
        c = d + (((c + (d & b | a & ~b) + buffer[3]) - 187363961) << 14 | (c + (d & b | a & ~b) + buffer[3] - 187363961) >>> 18);
        b = c + (((b + (c & a | d & ~a) + buffer[8]) + 1163531501) << 20 | (b + (c & a | d & ~a) + buffer[8] + 1163531501) >>> 12);
        a = b + (((a + (b & d | c & ~d) + buffer[13]) - 1444681467) << 5 | (a + (b & d | c & ~d) + buffer[13] - 1444681467) >>> 27);
        d = a + (((d + (a & c | b & ~c) + buffer[2]) - 51403784) << 9 | (d + (a & c | b & ~c) + buffer[2] - 51403784) >>> 23);
        c = d + (((c + (d & b | a & ~b) + buffer[7]) + 1735328473) << 14 | (c + (d & b | a & ~b) + buffer[7] + 1735328473) >>> 18);
        b = c + (((b + (c & a | d & ~a) + buffer[12]) - 1926607734) << 20 | (b + (c & a | d & ~a) + buffer[12] - 1926607734) >>> 12);
        // Round 3 uses H = b ^ c ^ d, words at (5 + 3i) mod 16 (5, 8, 11, 14, ...) and rotations
        // 4, 11, 16, 23.
        a = b + (((a + (b ^ c ^ d) + buffer[5]) - 378558) << 4 | (a + (b ^ c ^ d) + buffer[5] - 378558) >>> 28);
        d = a + (((d + (a ^ b ^ c) + buffer[8]) - 2022574463) << 11 | (d + (a ^ b ^ c) + buffer[8] - 2022574463) >>> 21);
        c = d + (((c + (d ^ a ^ b) + buffer[11]) + 1839030562) << 16 | (c + (d ^ a ^ b) + buffer[11] + 1839030562) >>> 16);
        b = c + (((b + (c ^ d ^ a) + buffer[14]) - 35309556) << 23 | (b + (c ^ d ^ a) + buffer[14] - 35309556) >>> 9);
        a = b + (((a + (b ^ c ^ d) + buffer[1]) - 1530992060) << 4 | (a + (b ^ c ^ d) + buffer[1] - 1530992060) >>> 28);
        d = a + (((d + (a ^ b ^ c) + buffer[4]) + 1272893353) << 11 | (d + (a ^ b ^ c) + buffer[4] + 1272893353) >>> 21);
        c = d + (((c + (d ^ a ^ b) + buffer[7]) - 155497632) << 16 | (c + (d ^ a ^ b) + buffer[7] - 155497632) >>> 16);
        b = c + (((b + (c ^ d ^ a) + buffer[10]) - 1094730640) << 23 | (b + (c ^ d ^ a) + buffer[10] - 1094730640) >>> 9);
        a = b + (((a + (b ^ c ^ d) + buffer[13]) + 681279174) << 4 | (a + (b ^ c ^ d) + buffer[13] + 681279174) >>> 28);
        d = a + (((d + (a ^ b ^ c) + buffer[0]) - 358537222) << 11 | (d + (a ^ b ^ c) + buffer[0] - 358537222) >>> 21);
        c = d + (((c + (d ^ a ^ b) + buffer[3]) - 722521979) << 16 | (c + (d ^ a ^ b) + buffer[3] - 722521979) >>> 16);
        b = c + (((b + (c ^ d ^ a) + buffer[6]) + 76029189) << 23 | (b + (c ^ d ^ a) + buffer[6] + 76029189) >>> 9);
        a = b + (((a + (b ^ c ^ d) + buffer[9]) - 640364487) << 4 | (a + (b ^ c ^ d) + buffer[9] - 640364487) >>> 28);
        d = a + (((d + (a ^ b ^ c) + buffer[12]) - 421815835) << 11 | (d + (a ^ b ^ c) + buffer[12] - 421815835) >>> 21);
        c = d + (((c + (d ^ a ^ b) + buffer[15]) + 530742520) << 16 | (c + (d ^ a ^ b) + buffer[15] + 530742520) >>> 16);
        b = c + (((b + (c ^ d ^ a) + buffer[2]) - 995338651) << 23 | (b + (c ^ d ^ a) + buffer[2] - 995338651) >>> 9);
        // Round 4 uses I = c ^ (b | ~d), words at 7i mod 16 (0, 7, 14, 5, ...) and rotations 6,
        // 10, 15, 21; the step constants throughout are MD5's per-step table written as signed
        // ints.
        a = b + (((a + (c ^ (b | ~d)) + buffer[0]) - 198630844) << 6 | (a + (c ^ (b | ~d)) + buffer[0] - 198630844) >>> 26);
        d = a + (((d + (b ^ (a | ~c)) + buffer[7]) + 1126891415) << 10 | (d + (b ^ (a | ~c)) + buffer[7] + 1126891415) >>> 22);
        c = d + (((c + (a ^ (d | ~b)) + buffer[14]) - 1416354905) << 15 | (c + (a ^ (d | ~b)) + buffer[14] - 1416354905) >>> 17);
        b = c + (((b + (d ^ (c | ~a)) + buffer[5]) - 57434055) << 21 | (b + (d ^ (c | ~a)) + buffer[5] - 57434055) >>> 11);
        a = b + (((a + (c ^ (b | ~d)) + buffer[12]) + 1700485571) << 6 | (a + (c ^ (b | ~d)) + buffer[12] + 1700485571) >>> 26);
        d = a + (((d + (b ^ (a | ~c)) + buffer[3]) - 1894986606) << 10 | (d + (b ^ (a | ~c)) + buffer[3] - 1894986606) >>> 22);
        c = d + (((c + (a ^ (d | ~b)) + buffer[10]) - 1051523) << 15 | (c + (a ^ (d | ~b)) + buffer[10] - 1051523) >>> 17);
        b = c + (((b + (d ^ (c | ~a)) + buffer[1]) - 2054922799) << 21 | (b + (d ^ (c | ~a)) + buffer[1] - 2054922799) >>> 11);
        a = b + (((a + (c ^ (b | ~d)) + buffer[8]) + 1873313359) << 6 | (a + (c ^ (b | ~d)) + buffer[8] + 1873313359) >>> 26);
        d = a + (((d + (b ^ (a | ~c)) + buffer[15]) - 30611744) << 10 | (d + (b ^ (a | ~c)) + buffer[15] - 30611744) >>> 22);
        c = d + (((c + (a ^ (d | ~b)) + buffer[6]) - 1560198380) << 15 | (c + (a ^ (d | ~b)) + buffer[6] - 1560198380) >>> 17);
        b = c + (((b + (d ^ (c | ~a)) + buffer[13]) + 1309151649) << 21 | (b + (d ^ (c | ~a)) + buffer[13] + 1309151649) >>> 11);
        a = b + (((a + (c ^ (b | ~d)) + buffer[4]) - 145523070) << 6 | (a + (c ^ (b | ~d)) + buffer[4] - 145523070) >>> 26);
        d = a + (((d + (b ^ (a | ~c)) + buffer[11]) - 1120210379) << 10 | (d + (b ^ (a | ~c)) + buffer[11] - 1120210379) >>> 22);
        c = d + (((c + (a ^ (d | ~b)) + buffer[2]) + 718787259) << 15 | (c + (a ^ (d | ~b)) + buffer[2] + 718787259) >>> 17);
        b = c + (((b + (d ^ (c | ~a)) + buffer[9]) - 343485551) << 21 | (b + (d ^ (c | ~a)) + buffer[9] - 343485551) >>> 11);

        // The block's result is added to the chaining words with ordinary int wraparound, which is
        // MD5's addition modulo 2^32.
        md5.state[0] = md5.state[0] + a;
        md5.state[1] = md5.state[1] + b;
        md5.state[2] = md5.state[2] + c;
        md5.state[3] = md5.state[3] + d;
        System.gc();
    }

    /**
     * Appends length bytes of data to md5, compressing each completed 64-byte block. Example with
     * 10 bytes already buffered and length 100: remaining is 54, bytes 0 to 53 complete the
     * buffered block, which is processed; no further full block fits, so bytes 54 to 99 go into
     * buffer slots 0 to 45 and byteCount grows by 100.
     */
    private final void update(Md5Digest md5, byte[] data, int offset, int length)  {
        // Any new input invalidates the cached final context; finish relies on this, since its own
        // update calls clear the cache before it is set.
        this.finalContext = null;
        // length is clamped to the array size, so a too-large length hashes the whole array
        // instead of throwing.
        if (length > data.length)  {
            length = data.length;
        }
        // index is the number of bytes already waiting in the block buffer, taken from the count
        // before this input is added.
        int index = (int) (md5.byteCount & 63);
        md5.byteCount = md5.byteCount + length;
        int remaining = 64 - index;
        int pos = 0;
        // A block is processed only when the input reaches the end of the current block; otherwise
        // everything is just buffered.
        if (length >= remaining)  {
            // One scratch word array is shared by every processBlock call in this update.
            int[] buf = new int[16];
            if (remaining == 64)  {
                // Buffer is empty: process whole blocks straight from the input
                remaining = 0;
            } else  {
                // Tops up the partly filled buffer with the first remaining input bytes, then
                // compresses it.
                for (int i = 0; i < remaining; i++)  {
                    md5.buffer[i + index] = data[i];
                }
                this.processBlock(md5, md5.buffer, 0, buf);
            }
            // pos + 63 < length means a whole 64 bytes remain from pos. Example with an empty
            // buffer and length 130: blocks at 0 and 64 are processed and pos stops at 128.
            for (pos = remaining; pos + 63 < length; pos += 64)  {
                this.processBlock(md5, data, pos, buf);
            }
            // Once any block has been processed the buffer is empty, so leftover bytes go in from
            // slot 0.
            index = 0;
        }
        // Copies the tail that does not fill a block into the buffer from index onward; in the
        // 130-byte example, data 128 and 129 land in slots 0 and 1.
        if (pos < length)  {
            int start = pos;
            while (pos < length)  {
                md5.buffer[(index + pos) - start] = data[pos];
                pos++;
            }
        }
    }

    /**
     * Splits each int into four bytes, least significant first; count must be a multiple of 4 and
     * at most four times the array length. Example: 0x04030201 becomes 01 02 03 04.
     */
    private static final byte[] wordsToBytes(int[] input, int count)  {
        byte[] output = new byte[count];
        int i = 0;
        for (int e = 0; e < count; e += 4)  {
            output[e] = (byte) input[i];
            output[e + 1] = (byte) (input[i] >>> 8);
            output[e + 2] = (byte) (input[i] >>> 16);
            output[e + 3] = (byte) (input[i] >>> 24);
            i++;
        }
        return output;
    }

    /**
     * Returns the 16-byte digest; padding goes onto a new Md5Digest built from the context, and
     * that finished context is cached so later calls only re-encode its state words.
     */
    private synchronized byte[] finish()  {
        if (this.finalContext == null)  {
            Md5Digest finalCtx = new Md5Digest(this.context);
            int[] counts = new int[2];
            // The bit length is byteCount times 8 as a 64-bit value split into low and high words:
            // shifting left 3 gives the low 32 bits, shifting right 29 the bits above them. Both
            // are read before padding because update increments byteCount.
            counts[0] = (int) (finalCtx.byteCount << 3);
            counts[1] = (int) (finalCtx.byteCount >> 29);
            byte[] bytes = wordsToBytes(counts, 8);
            // Pads to 56 mod 64 so the 8 length bytes end a block. Example: 3 bytes take 53 pad
            // bytes and one block; 60 bytes take 60 pad bytes to reach 120, then 128 with the
            // length.
            int pad = (int) (finalCtx.byteCount & 63);
            pad = (pad < 56) ? (56 - pad) : (120 - pad);
            // Both update calls clear finalContext, so the cache is set only after they finish.
            this.update(finalCtx, padding, 0, pad);
            this.update(finalCtx, bytes, 0, 8);
            this.finalContext = finalCtx;
        }
        // The four state words in little-endian order form the 16-byte MD5 result.
        byte[] result = wordsToBytes(this.finalContext.state, 16);
        return result;
    }

    /**
     * Two lowercase hex chars per byte, high nibble first; the 0x0F mask drops the sign bits that
     * >>> keeps once the byte is widened, so byte -1 gives ff. An empty array gives an empty
     * string.
     */
    public static String toHex(byte[] data)  {
        char[] buffer = new char[data.length << 1];
        int pos = 0;
        for (int i = 0; i < data.length; i++)  {
            byte by = data[i];
            buffer[pos++] = hexDigits[(by >>> 4) & 0x0F];
            buffer[pos++] = hexDigits[by & 0x0F];
        }
        String hex = new String(buffer);
        return hex;
    }

    /**
     * With non-null data the context is reset and the whole array hashed; with null the context is
     * kept and finish returns the digest of whatever it holds, reusing the cache when set.
     */
    public final byte[] digest(byte[] data)  {
        byte[] bytes = null;
        if (data != null)  {
            this.context = new Md5Digest();
            this.update(this.context, data, 0, data.length);
        }
        bytes = this.finish();
        return bytes;
    }

}
