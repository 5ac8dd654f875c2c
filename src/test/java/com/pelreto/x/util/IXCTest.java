/*
 * Binds an IXCRelay for an XletContext through IXC and expects relayed values to reach it only
 * while it is bound; binding a second time raises AlreadyBoundException.
 */
package com.pelreto.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.rmi.AlreadyBoundException;
import java.util.ArrayList;
import java.util.List;

import javax.tv.xlet.XletContext;

import org.junit.jupiter.api.Test;

class IXCTest {

    @Test
    void relaysValuesToTheBoundRelayOnly() throws Exception {
        XletContext ctx = new XletContext() {
            public Object getXletProperty(String key) {
                // Returns a fixed value for dvb.org.id and one other fixed value for every other
                // property key.
                return "dvb.org.id".equals(key) ? "7" : "4002";
            }
        };
        final List values = new ArrayList();
        IXCRelay relay = new IXCRelay() {
            public void relay(int value) {
                values.add(new Integer(value));
            }
        };
        IXC.bind(ctx, relay);
        assertThrows(AlreadyBoundException.class, () -> IXC.bind(ctx, relay));
        IXC.relay(ctx, 5);
        IXC.unbind(ctx);
        // After unbind, 6 has no relay to reach, so only 5 is recorded.
        IXC.relay(ctx, 6);
        assertEquals(1, values.size());
        assertEquals(new Integer(5), values.get(0));
    }
}
