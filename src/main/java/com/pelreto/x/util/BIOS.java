package com.pelreto.x.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buffered bit I/O.
 */
public class BIOS {

    // Bits per byte
    private static final int BITS_PER_BYTE = 8;

    // Static array used to index values for masking.
    private static final int[] MASKS = {
                   0x00000000,
                   0x00000001,
                   0x00000003,
                   0x00000007,
                   0x0000000F,
                   0x0000001F,
                   0x0000003F,
                   0x0000007F,
                   0x000000FF };

    // Buffer which stores bits in use.
    private int bitCount;
    /**
     * Count of unconsumed bits held in buffer, 0 to 8; shared by reads and writes, so one instance
     * should not mix them.
     */
    private int bitsInBuffer;
    /**
     * Pending bits sit at bits 7..0 counting from the top of the low byte; takeBits shifts
     * consumed bits out to the left.
     */
    private int buffer;

    public BIOS() {
    }

    public int readBits(DataInputStream in, int n) throws IllegalArgumentException, IOException {
        // n of 0 is allowed and returns 0 without touching the stream.
        if ((n < 0) || (n > 32)) {
            throw new IllegalArgumentException("n must be between 0 and 32.");
        }

        return readBitField(in, n);
    }

    public long readBitsLong(DataInputStream in, int n) throws IOException {
        if ((n < 0) || (n > 64)) {
            throw new IllegalArgumentException("n must be between 0 and 64.");
        }

        return readBitFieldLong(in, n);
    }

    public void writeBits(DataOutputStream out, int n, int value) throws IOException {
        if ((n < 0) || (n > 32)) {
            throw new IllegalArgumentException("n must be between 0 and 32.");
        }

        writeBitField(out, n, value);
    }

    public void writeBitsLong(DataOutputStream out, int n, long value) throws IOException {
        if ((n < 0) || (n > 64)) {
            throw new IllegalArgumentException("n must be between 0 amd 64.");
        }

        writeBitField(out, n, value);
    }

    /**
     *  flush any partially accumulated bytes to the datastream
     *  should be called at end of writing to flush the buffer
     */
    public int flush(DataOutputStream out) throws IOException
    {
      int numBits = 0;

      if (bitsInBuffer > 0)
      {
        // Pads with zero bits up to the byte boundary, e.g. 3 bits pending gives 5 padding bits;
        // returns how many were added.
        numBits = BITS_PER_BYTE - bitsInBuffer;
        writeBitField(out, numBits, 0);
      }

      // check flush is byte aligned
      if ((bitCount % 8) != 0)
        throw new IOException("flush not byte aligned." + bitCount);
      return numBits;
    }

    /**
     *  check that we have emitted a byte aligned number of bits
     *  @param nBytes total number of bits emitted must be divisible by this number of bytes
     *  if not throws an exception that contains the number of bits emitted so far
     */
    public void assertByteAligned(int nBytes) throws IOException
    {
      // nBytes of 0 makes the divisor 0 and throws ArithmeticException.
      int ok = bitCount % (BITS_PER_BYTE * nBytes);
      if (ok != 0)
        throw new IOException(bitCount + " is not " + nBytes + "-byte aligned.");
    }

    /**
     *  @return the number of bits read and/or written so far
     */
    public int getBitsProcessed()
    {
      return bitCount;
    }

    private int readBitField(DataInputStream in, int n) throws IOException {

       int numBitsToGo = n;
       int numBitsToTake;
       int bitField = 0;

       while (numBitsToGo > 0) {
          if (bitsInBuffer > 0) {
             // Uses n rather than the bits still wanted, so a read that starts mid-byte and ends
             // in it can ask for too many bits and fail in takeBits.
             numBitsToTake = Math.min(bitsInBuffer, n);
          } else {
             // Reading past the end of input throws EOFException from readByte.
             buffer = (in.readByte() & 0xFF);
             bitsInBuffer = 8;
             numBitsToTake = Math.min(8, numBitsToGo);
          }
          // Bits are assembled most significant first, so fields are big-endian at the bit level.
          bitField <<= numBitsToTake;
          bitField |= takeBits(numBitsToTake);

          numBitsToGo -= numBitsToTake;
       }

       bitCount+=n;
       return bitField;
    }

    private long readBitFieldLong(DataInputStream in, int n) throws IOException {

       int numBitsToGo = n;
       int numBitsToTake;
       long bitField = 0;

       while (numBitsToGo > 0) {
          if (bitsInBuffer > 0) {
             numBitsToTake = Math.min(bitsInBuffer, n);
          } else {
             buffer = (in.readByte() & 0xFF);
             bitsInBuffer = 8;
             numBitsToTake = Math.min(8, numBitsToGo);
          }
          bitField <<= numBitsToTake;
          bitField |= takeBitsLong(numBitsToTake);

          numBitsToGo -= numBitsToTake;
       }

       bitCount+=n;
       return bitField;
    }

    private void writeBitField(DataOutputStream out, int n, long value) throws IOException {

       int numBitsToGo = n;
       int numBitsFree;
       int numBitsToGive;
       int bitField = 0;

       while (numBitsToGo > 0) {
          numBitsFree = 8 - bitsInBuffer;
          numBitsToGive = Math.min(numBitsFree, numBitsToGo);
          // Takes the next numBitsToGive bits counting down from the top of the n-bit field, e.g.
          // n=10 into an empty buffer gives value>>2 masked to 8 bits first.
          bitField = (int) ((value >> (numBitsToGo - numBitsToGive)) & MASKS[numBitsToGive]);

          buffer <<= numBitsToGive;
          buffer |= bitField;
          bitsInBuffer += numBitsToGive;

          // write out if full.
          if (bitsInBuffer == 8) {
             // takeBits(8) returns the whole byte and resets bitsInBuffer to 0 before buffer is
             // cleared.
             out.write(takeBits(bitsInBuffer));
             buffer = 0;
          }

          numBitsToGo -= numBitsToGive;
       }

       bitCount+=n;
    }

    /**
     *  Helper method to remove bits from the buffer.
     */
    private int takeBits(int n) throws IOException
    {
      bitsInBuffer-=n;
      if ((bitsInBuffer < 0) || (bitsInBuffer > 8))
    	  throw new IOException("Unable to determine the value in the buffer. numBitsInBuffer = " + bitsInBuffer + ", n = " + n);
      // Reads the top n of the 8 buffer bits; MASKS only covers n up to 8.
      int rv = ((buffer >> (BITS_PER_BYTE - n)) & MASKS[n]);

      buffer <<= n;
      return rv;
    }

    /**
     *  Helper method to remove bits from the buffer.
     */
    private long takeBitsLong(int n) throws IOException
    {
      bitsInBuffer-=n;
      if ((bitsInBuffer < 0) || (bitsInBuffer > 8))
    	  throw new IOException("Unable to determine the value in the buffer. numBitsInBuffer = " + bitsInBuffer + ", n = " + n);
      long rv = ((buffer >> (BITS_PER_BYTE - n)) & MASKS[n]);

      buffer <<= n;
      return rv;
    }
}
