/*
 * Writes values to a byte stream either as packed bit fields or as whole big-endian primitives,
 * chosen by the bitMode flag. In bit mode a BIOS instance gathers bits until a byte fills and
 * emits that byte at once. Output therefore lags input by up to seven bits until close pads the
 * last byte. Errors other than IOException come back as IOException naming the original exception
 * class.
 */
package com.pelreto.x.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
 *
 * The BitOutputStream class aids with writing out data that is not aligned to
 * standard primitive data type lengths.
 * 
 */

public class BitOutputStream extends BitStreamBase
{
    /**
     * Holds partially filled bytes; close pads them with zero bits and writes them to the stream.
     */
    private BIOS bits = new BIOS();
    private DataOutputStream output;
    private boolean bitMode;

    public BitOutputStream(OutputStream out, boolean bitMode)
    {
        this.output = new DataOutputStream(out);
        this.bitMode = bitMode;
    }

    /**
     * In bit mode the low n bits of value are written, most significant first. writeInt(12, 0xABC)
     * emits byte 0xAB immediately and keeps 0xC pending, which close turns into 0xC0. In byte mode
     * n is ignored and all four bytes go out.
     */
    public void writeInt(int n, int value) throws IllegalArgumentException, IOException
    {
        if ((n < 0) || (n > 32))
        {
            throw new IllegalArgumentException();
        }

        try
        {
            if(bitMode)
            {
                bits.writeBits(output, n, value);
            }
            else
            {
                output.writeInt(value);                
            }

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

    public void writeLong(int n, long value) throws IllegalArgumentException, IOException
    {
        if ((n < 0) || (n > 64))
        {
            throw new IllegalArgumentException();
        }

        try
        {
            if(bitMode)
            {
                bits.writeBitsLong(output, n, value);
            }
            else
            {
                output.writeLong(value);
            }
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
     * Checked before close, the count covers only bits passed to the write methods, so any padding
     * is not yet included.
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

    public void close() throws IOException {
      // Pending bits still in the BIOS buffer are padded to a whole byte and written first.
      if (output != null)
          bits.flush(output);
      // Clearing bits makes later writes fail with a wrapped NullPointerException. A second close
      // skips both flush and close because output is already null.
      bits = null;

      if (output != null)
          output.close();
      
      output = null;
    }
}
