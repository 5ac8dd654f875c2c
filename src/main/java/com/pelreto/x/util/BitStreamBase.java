/*
 * Declares three abstract operations, each able to throw IOException, which package subclasses
 * must implement.
 */
package com.pelreto.x.util;

import java.io.IOException;

abstract class BitStreamBase {
    
    public abstract int getNumberOfBitsProcessed() throws IOException;
    public abstract void assertByteAligned() throws IOException;
    public abstract void close() throws IOException;
}
