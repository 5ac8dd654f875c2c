/*
 * Round-trips fields through BitOutputStream and BitInputStream. With the mode flag true, fields
 * from 1 to 64 bits wide pack back to back, most significant bit first; the alignment checks and
 * reading past the end raise IOException, and close pads a partial byte with zeros. With the flag
 * false, the width argument has no effect: ints and longs go out as 4 and 8 whole bytes, and no
 * bits are counted.
 */
package com.pelreto.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class BitStreamTest {

    @Test
    void fieldsOfAnyWidthAreWrittenAndReadBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitOutputStream out = new BitOutputStream(bytes, true);
        out.writeInt(1, 1);
        out.writeInt(3, 5);
        out.writeInt(12, 0xABC);
        out.writeInt(32, 0xDEADBEEF);
        out.writeLong(64, 0x0123456789ABCDEFL);
        out.writeInt(5, 0x13);
        out.writeInt(3, 0x6);
        // 1 + 3 + 12 + 32 + 64 + 5 + 3 = 120 bits, which is 15 whole bytes, so the stream ends
        // aligned.
        assertEquals(120, out.getNumberOfBitsProcessed());
        out.assertByteAligned();
        out.close();
        assertEquals(15, bytes.size());
        // First byte: 1, then 101, then the top four bits of 0xABC, 1010, giving 1101 1010 = 0xDA,
        // most significant bit first.
        assertEquals(0xDA, bytes.toByteArray()[0] & 0xFF);

        BitInputStream in = new BitInputStream(new ByteArrayInputStream(bytes.toByteArray()), true);
        assertEquals(1, in.readInt(1));
        // After a single bit the reader is mid-byte, so the alignment check throws.
        assertThrows(IOException.class, () -> in.assertByteAligned());
        assertEquals(5, in.readInt(3));
        assertEquals(0xABC, in.readInt(12));
        assertEquals(0xDEADBEEF, in.readInt(32));
        assertEquals(0x0123456789ABCDEFL, in.readLong(64));
        assertEquals(0x13, in.readInt(5));
        assertEquals(0x6, in.readInt(3));
        in.assertByteAligned();
        // All 15 bytes have been read, so one more bit raises IOException.
        assertThrows(IOException.class, () -> in.readInt(1));
        // An int field is at most 32 bits wide.
        assertThrows(IllegalArgumentException.class, () -> in.readInt(33));

        // close pads the trailing bits to a byte and writes it
        ByteArrayOutputStream tail = new ByteArrayOutputStream();
        BitOutputStream partial = new BitOutputStream(tail, true);
        partial.writeInt(3, 5);
        partial.close();
        assertEquals(1, tail.size());
        // 101 followed by five zero pad bits is 1010 0000 = 0xA0.
        assertEquals(0xA0, tail.toByteArray()[0] & 0xFF);
    }

    @Test
    void byteModeReadsAndWritesWholeIntsAndLongs() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitOutputStream out = new BitOutputStream(bytes, false);
        out.writeInt(7, 0x12345678);
        out.writeLong(3, -2L);
        // 4 bytes for the int plus 8 for the long; the widths 7 and 3 have no effect in this mode.
        assertEquals(12, bytes.size());
        BitInputStream in = new BitInputStream(new ByteArrayInputStream(bytes.toByteArray()), false);
        assertEquals(0x12345678, in.readInt(7));
        assertEquals(-2L, in.readLong(3));
        // In byte mode the bit counter stays at 0.
        assertEquals(0, in.getNumberOfBitsProcessed());
    }
}
