/*
 * Decrypts a stream of 16-byte ciphertext blocks from the wrapped source using table-driven
 * inverse rounds and serves the plaintext byte by byte. The inverse round tables and inverse S-box
 * come from AesTables. fillBlock is the one place that pulls data from the source: it keeps one
 * byte of lookahead so it can tell when the block just decrypted is the last one, then trims that
 * block by the count in its final byte. read, skip and available all go through fillBlock and the
 * shared pos/limit window over output. Calls into InputStream go through reflection on a method
 * name that resolveName builds from lookupKeys, and rethrow lets any checked exception leave
 * without being declared.
 */
package com.sylatix.terminalsdk.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Per-block state lives in mutable arrays and offsets with no locking, so one instance must not be
 * read from several threads at once.
 */
public class AesDecryptInputStream extends FilterInputStream {
    
    private static final byte[] invSbox;
    /**
     * These tables are shared by all instances and copied as references in the static block;
     * decryptBlock uses the four dec tables for the middle rounds and invSbox for the last one.
     */
    private static final int[] decTable0, decTable1, decTable2, decTable3;

    /**
     * This byte table is read by resolveName at every reflective call, so it must be set before
     * any such call.
     */
    private static byte[] lookupKeys;

    public static int Build;
    
    static {
        // initLookup runs first so lookupKeys is set before any method that calls resolveName can
        // run.
        initLookup();
        invSbox = AesTables.invSbox;
        decTable0 = AesTables.decTable0;
        decTable1 = AesTables.decTable1;
        decTable2 = AesTables.decTable2;
        decTable3 = AesTables.decTable3;
    }
    
    /**
     * decryptBlock consumes 4 * (rounds + 1) round-key words, for example 44 when rounds is 10, so
     * expandKey must supply at least that many.
     */
    private final int rounds;
    private final int[] roundKeys;
    /**
     * This holds the inverse of the constructor's table, so shiftTable[row][col] gives the state
     * word that feeds that byte position.
     */
    private final byte[][] shiftTable;
    /**
     * These scratch buffers are reused for every block: state holds the four words between rounds,
     * block the raw ciphertext, and output the plaintext window read through pos and limit.
     */
    private final int[] state = new int[4];
    private final byte[] block = new byte[16];
    private final byte[] output = new byte[16];
    
    /**
     * Integer.MAX_VALUE marks that no byte has been taken from the source yet; after that the
     * value is a byte value or negative at end.
     */
    private int lookahead = Integer.MAX_VALUE;
    /**
     * pos starts at 16 so the first fillBlock call treats the window as used up and decrypts a
     * block; limit is 16 for full blocks and smaller for the final one.
     */
    private int pos = 16;
    private int limit = 16;
    
    public AesDecryptInputStream(InputStream in, int rounds, byte[] keyBytes, byte[][] shiftTable) {
        super(in);
        this.rounds = rounds;
        this.roundKeys = AesTables.expandKey(keyBytes, rounds);
        // invertTable needs each row to be a permutation of 0..n-1.
        this.shiftTable = invertTable(shiftTable);
    }
    
    @Override 
    public int read() throws IOException {
        fillBlock();
        // After fillBlock, pos >= limit means the final block is used up; the & 0xff keeps
        // returned bytes in 0..255 so -1 stays distinct.
        if (pos >= limit) {
            return -1;
        }
        return output[pos++] & 0xff;
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
        // The whole buffer goes to a three-argument InputStream method named by resolveName and
        // invoked on this instance; Method.invoke dispatches virtually, so an override here
        // receives the call.
        try {
            try {
                Object[] args = new Object[]{buffer, 0, buffer.length};
                Class type = InputStream.class;
                byte nameKey = (byte) (lookupKeys[5] + 1);
                Object[] name = new Object[1];
                resolveName(nameKey, nameKey, nameKey, name);
                return (Integer) type.getMethod((String) name[0], byte[].class, int.class, int.class)
                        .invoke(this, args);
            } catch (Throwable e) {
                // Reflection wraps exceptions thrown by the called method, so a non-null cause is
                // thrown in its place and callers see the original exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    @Override 
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // end is exclusive; for length 0 the loop is skipped and 0 is returned without touching
        // the source.
        int end = offset + length;
        
        for (int i = offset; i < end; i++) {
            // fillBlock runs for every byte but only reads from the source when pos has reached
            // 16.
            fillBlock();
            if (pos < limit) {
                buffer[i] = output[pos++];
            } else {
                if (i != offset) {
                    // Example: offset 2 and length 10 give end 12; running out at i 7 returns 10 -
                    // (12 - 7) = 5, the bytes actually copied.
                    return length - (end - i);
                }
                // If nothing was copied at all, end of stream is reported as -1.
                return -1;
            }
        }
        
        return length;
    }
    
    @Override
    public long skip(long byteCount) throws IOException {
        try {
            long bytesSkipped = 0L;
            
            // Skips one byte per reflective no-argument call on this instance and stops early at
            // -1; a byteCount of zero or less returns 0.
            while (bytesSkipped < byteCount) {
                int value;
                try {
                    Class type = InputStream.class;
                    byte nameKey = (byte) (lookupKeys[5] + 1);
                    Object[] name = new Object[1];
                    resolveName(nameKey, nameKey, nameKey, name);
                    value = (Integer) type.getMethod((String) name[0]).invoke(this);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (value == -1) {
                    break;
                }
                ++bytesSkipped;
            }
            
            return bytesSkipped;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    @Override
    public int available() throws IOException {
        // fillBlock may block on the source to decrypt the next block; the result counts only
        // plaintext already decrypted.
        fillBlock();
        return limit - pos;
    }
    
    @Override
    public void close() throws IOException {
        super.close();
    }
    
    @Override
    public boolean markSupported() {
        // Marking is unsupported, so mark and reset below do nothing.
        return false;
    }
    
    @Override
    public synchronized void mark(int readlimit) {
    }
    
    @Override
    public synchronized void reset() throws IOException {
    }
    
    /**
     * Builds the inverse of each row: result[i][v] = j wherever shiftTable[i][j] = v. Example: row
     * {1, 2, 3, 0} becomes {3, 0, 1, 2}. A repeated value leaves some slot at 0, and a value that
     * is negative or not below the row length throws ArrayIndexOutOfBoundsException.
     */
    private byte[][] invertTable(byte[][] shiftTable) {
        byte[][] result = new byte[shiftTable.length][];
        
        for (int i = 0; i < shiftTable.length; i++) {
            result[i] = new byte[shiftTable[i].length];
            
            for (int j = 0; j < shiftTable[i].length; j++) {
                result[i][shiftTable[i][j]] = (byte) j;
            }
        }
        
        return result;
    }
    
    /**
     * Refills the 16-byte output buffer once pos reaches 16 and returns limit. lookahead always
     * holds one byte already taken from the source: the first byte of the next ciphertext block,
     * or -1 once the source is exhausted.
     */
    private int fillBlock() throws IOException {
        try {
            // On the first call only, lookahead is primed with one byte from the source through a
            // reflectively called no-argument method of in.
            if (lookahead == Integer.MAX_VALUE) {
                int value;
                try {
                    Class type = InputStream.class;
                    byte nameKey = (byte) (lookupKeys[5] + 1);
                    Object[] name = new Object[1];
                    resolveName(nameKey, nameKey, nameKey, name);
                    value = (Integer) type.getMethod((String) name[0]).invoke(this.in);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                this.lookahead = value;
            }
            
            // A new block is decrypted only after all 16 slots of the window have been passed;
            // with a shorter final limit, pos never reaches 16 and reading ends there.
            if (pos == 16) {
                block[0] = (byte) lookahead;
                // An empty source, or a request for another block after the source has ended,
                // throws IllegalStateException here.
                if (lookahead < 0) {
                    throw new IllegalStateException("unexpected block size");
                }
                int bytesRead = 1;
                
                // block[1..15] is filled with as many calls as the source needs, since one call
                // may return fewer bytes than asked; a count of 0 or less ends the loop early.
                while (true) {
                    int count;
                    try {
                        Object[] args = new Object[]{block, bytesRead, 16 - bytesRead};
                        Class type = InputStream.class;
                        byte nameKey = (byte) (lookupKeys[5] + 1);
                        Object[] name = new Object[1];
                        resolveName(nameKey, nameKey, nameKey, name);
                        count = (Integer) type.getMethod((String) name[0], byte[].class, int.class, int.class)
                                .invoke(this.in, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    
                    if (count <= 0 || (bytesRead += count) >= 16) {
                        break;
                    }
                }
                
                // Ciphertext must be a whole number of 16-byte blocks, so a short final block is
                // rejected.
                if (bytesRead < 16) {
                    throw new IllegalStateException("unexpected block size");
                }
                
                decryptBlock(block, 0, output, 0);
                // One byte past this block is read now so the code can tell whether this block is
                // the last.
                int nextByte;
                try {
                    Class type = InputStream.class;
                    byte nameKey = (byte) (lookupKeys[5] + 1);
                    Object[] name = new Object[1];
                    resolveName(nameKey, nameKey, nameKey, name);
                    nextByte = (Integer) type.getMethod((String) name[0]).invoke(this.in);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                lookahead = nextByte;
                pos = 0;
                
                if (lookahead < 0) {
                    // In the last block, the final plaintext byte says how many bytes to drop.
                    // Example: output[15] of 4 gives limit 12; a value above 16 gives a negative
                    // limit, which read treats as end of stream.
                    limit = 16 - (output[15] & 255);
                } else {
                    limit = 16;
                }
            }
            
            return limit;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    private void decryptBlock(byte[] inputBlock, int inputOffset, byte[] outputBlock, int outputOffset) {
        int stateIdx = 0;
        int keyIdx = 0;
        
        // The 16 input bytes are packed into four big-endian words, each XORed with one of the
        // first four round-key words.
        state[stateIdx++] = ((inputBlock[inputOffset++] << 24) 
            | ((inputBlock[inputOffset++] & 255) << 16) 
            | ((inputBlock[inputOffset++] & 255) << 8) 
            | (inputBlock[inputOffset++] & 255)) ^ roundKeys[keyIdx++];
        
        state[stateIdx++] = ((inputBlock[inputOffset++] << 24) 
            | ((inputBlock[inputOffset++] & 255) << 16) 
            | ((inputBlock[inputOffset++] & 255) << 8) 
            | (inputBlock[inputOffset++] & 255)) ^ roundKeys[keyIdx++];
        
        state[stateIdx++] = ((inputBlock[inputOffset++] << 24) 
            | ((inputBlock[inputOffset++] & 255) << 16) 
            | ((inputBlock[inputOffset++] & 255) << 8) 
            | (inputBlock[inputOffset++] & 255)) ^ roundKeys[keyIdx++];
        
        state[stateIdx++] = ((inputBlock[inputOffset++] << 24) 
            | ((inputBlock[inputOffset++] & 255) << 16) 
            | ((inputBlock[inputOffset++] & 255) << 8) 
            | (inputBlock[inputOffset] & 255)) ^ roundKeys[keyIdx++];
        
        // Each middle round XORs four table lookups, one per byte row, taken from state words
        // picked by shiftTable, with one round-key word; results go to temporaries first because
        // every lookup in the round must read the previous state.
        for (int round = 1; round < rounds; round++) {
            stateIdx = decTable0[state[shiftTable[0][0]] >>> 24] ^ decTable1[(state[shiftTable[1][0]] >>> 16) & 255] 
                ^ decTable2[(state[shiftTable[2][0]] >>> 8) & 255] ^ decTable3[state[shiftTable[3][0]] & 255] 
                ^ roundKeys[keyIdx++];
            
            int state1 = decTable0[state[shiftTable[0][1]] >>> 24] ^ decTable1[(state[shiftTable[1][1]] >>> 16) & 255] 
                ^ decTable2[(state[shiftTable[2][1]] >>> 8) & 255] ^ decTable3[state[shiftTable[3][1]] & 255] 
                ^ roundKeys[keyIdx++];
            
            int state2 = decTable0[state[shiftTable[0][2]] >>> 24] ^ decTable1[(state[shiftTable[1][2]] >>> 16) & 255] 
                ^ decTable2[(state[shiftTable[2][2]] >>> 8) & 255] ^ decTable3[state[shiftTable[3][2]] & 255] 
                ^ roundKeys[keyIdx++];
            
            int state3 = decTable0[state[shiftTable[0][3]] >>> 24] ^ decTable1[(state[shiftTable[1][3]] >>> 16) & 255] 
                ^ decTable2[(state[shiftTable[2][3]] >>> 8) & 255] ^ decTable3[state[shiftTable[3][3]] & 255] 
                ^ roundKeys[keyIdx++];
            
            state[0] = stateIdx;
            state[1] = state1;
            state[2] = state2;
            state[3] = state3;
        }
        
        // The last round skips the tables and uses invSbox alone, XORing each byte with the
        // matching byte of one of the final four round-key words; the (byte) cast drops the high
        // bits the shifts leave.
        stateIdx = roundKeys[keyIdx++];
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[0][0]] >>> 24] & 255) ^ (stateIdx >>> 24));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[1][0]] >>> 16) & 255] & 255) ^ (stateIdx >>> 16));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[2][0]] >>> 8) & 255] & 255) ^ (stateIdx >>> 8));
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[3][0]] & 255] & 255) ^ stateIdx);
        
        stateIdx = roundKeys[keyIdx++];
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[0][1]] >>> 24] & 255) ^ (stateIdx >>> 24));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[1][1]] >>> 16) & 255] & 255) ^ (stateIdx >>> 16));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[2][1]] >>> 8) & 255] & 255) ^ (stateIdx >>> 8));
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[3][1]] & 255] & 255) ^ stateIdx);
        
        stateIdx = roundKeys[keyIdx++];
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[0][2]] >>> 24] & 255) ^ (stateIdx >>> 24));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[1][2]] >>> 16) & 255] & 255) ^ (stateIdx >>> 16));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[2][2]] >>> 8) & 255] & 255) ^ (stateIdx >>> 8));
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[3][2]] & 255] & 255) ^ stateIdx);
        
        stateIdx = roundKeys[keyIdx++];
        outputBlock[outputOffset++] = (byte) ((invSbox[state[shiftTable[0][3]] >>> 24] & 255) ^ (stateIdx >>> 24));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[1][3]] >>> 16) & 255] & 255) ^ (stateIdx >>> 16));
        outputBlock[outputOffset++] = (byte) ((invSbox[(state[shiftTable[2][3]] >>> 8) & 255] & 255) ^ (stateIdx >>> 8));
        outputBlock[outputOffset] = (byte) ((invSbox[state[shiftTable[3][3]] & 255] & 255) ^ stateIdx);
    }

    /**
     * This is called from the static block before the table fields are copied.
     */
    static void initLookup() {
        lookupKeys = new byte[]{100, -101, 88, 11, 8, -1, -8};
        Build = 53;
    }

    // Decodes a hidden method name into o[0].
    private static void resolveName(byte mod, byte len, byte key, Object[] o) {
        byte[] bytes = lookupKeys;
        int i = 0;
        // The name has 2 * len + 4 characters; the first comes from key, and each later one comes
        // from the one before and the next lookupKeys entry, starting at index 4 - 4 * mod.
        int count = 2 * len + 4;
        int b = 3 - 4 * mod;
        int k = 114 - 4 * key;

        byte[] buffer = new byte[count];

        int last = count - 1;
        int previous = 0;
        int delta = 0;
        boolean emit;
        if (bytes == null) {
            previous = last;
            delta = b;
            emit = false;
        } else {
            emit = true;
        }

        while (true) {
            if (emit) {
                buffer[i] = (byte) k;
                if (i == last) {
                    // String(byte[], int) keeps each byte as the low 8 bits of a char, with 0 as
                    // the high byte.
                    o[0] = new String(buffer, 0);
                    return;
                }
                previous = k;
                i++;
                b++;
                delta = bytes[b];
                emit = false;
                continue;
            }
            // Each following byte is the previous one minus the table entry minus 5.
            k = previous - delta - 5;
            emit = true;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without being
     * declared; the method never returns, and the RuntimeException return type lets callers write
     * throw rethrow(x) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
