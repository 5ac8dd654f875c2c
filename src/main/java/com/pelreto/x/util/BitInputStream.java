/*
 * Reads values from a byte stream either as packed bit fields or as whole big-endian primitives,
 * chosen once by the bitMode flag. In bit mode each read goes through a BIOS instance, which keeps
 * the leftover bits of the last byte between calls and counts the bits consumed. In byte mode that
 * counter stays at zero. Failures other than IOException are rethrown as IOException carrying the
 * original class name and message.
 */
package com.pelreto.x.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 *
 * The BitInputStream class aids with reading in data that is not aligned to
 * standard primitive data type lengths.
 * 
 */
public class BitInputStream extends BitStreamBase
{
    private BIOS bits = new BIOS();
    private DataInputStream input;
    private boolean bitMode;

    public BitInputStream(InputStream in, boolean bitMode)
    {
        this.input = new DataInputStream(in);
        this.bitMode = bitMode;
    }

    /**
     * n is checked against 0 to 32 even in byte mode, where it is ignored and a full four-byte int
     * is read.
     */
    public int readInt(int n) throws IllegalArgumentException, IOException
    {
        if ((n < 0) || (n > 32))
        {
            throw new IllegalArgumentException();
        }

        int rv = 0;
        try
        {
            if(bitMode)
            {
                rv = bits.readBits(input, n);
            }
            else
            {
                rv = input.readInt();
            }
            
            return rv;            
        }
        catch (IOException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IOException(ex.getClass().getName() + ":"+ ex.getMessage());
        }
    }

    /**
     * As with readInt, n only matters in bit mode; otherwise a full eight-byte long is read.
     */
    public long readLong(int n) throws IllegalArgumentException, IOException
    {
        if ((n < 0) || (n > 64))
        {
            throw new IllegalArgumentException();
        }

        long rv = 0;
        try
        {
            if(bitMode)
            {
                rv = bits.readBitsLong(input, n);
            }
            else
            {
                rv = input.readLong();
            }

            return rv;            
        }
        catch (IOException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IOException(ex.getClass().getName() + ":"+ ex.getMessage());
        }
    }

    public int getNumberOfBitsProcessed() throws IOException
    {
      try
      {
        return bits.getBitsProcessed();
      }
      catch (Exception ex)
      {
        throw new IOException(ex.getClass() + ":"+ ex.getMessage());
      }
    }

    /**
     * Passes only when the bits consumed so far are a multiple of 8, such as 24 after two 12-bit
     * reads.
     */
    public void assertByteAligned() throws IOException
    {
      try
      {
        bits.assertByteAligned(1);
      }
      catch (IOException ex)
      {
        throw ex;
      }
      catch (Exception ex)
      {
        throw new IOException(ex.getClass() + ":"+ ex.getMessage());
      }
    }

    /**
     * After close, bits is null, so a further read fails with a NullPointerException that is
     * reported as IOException; a second close does nothing.
     */
    public void close() throws IOException
    {
      bits = null;

      if (input != null)
          input.close();
      
      input = null;
    }

}
