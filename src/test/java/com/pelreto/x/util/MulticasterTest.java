/*
 * Sends UDP messages through Multicaster to a local DatagramSocket. With the system property
 * bluray.profile.2 set to YES, a 300-character message arrives cut to 256 bytes; with the property
 * cleared, nothing arrives within 300 ms. finally clears the property again, so it does not leak
 * into other tests.
 */
package com.pelreto.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.junit.jupiter.api.Test;

class MulticasterTest {

    @Test
    void sendsAtMost256BytesOnlyOnProfile2Players() throws Exception {
        // Port 0 lets the system choose a free port, which the sender reads back through
        // getLocalPort.
        DatagramSocket receiver = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        receiver.setSoTimeout(2000);
        StringBuffer message = new StringBuffer();
        for (int i = 0; i < 300; i++) message.append('m');
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        try {
            System.setProperty("bluray.profile.2", "YES");
            Multicaster multicaster = new Multicaster("127.0.0.1", receiver.getLocalPort());
            multicaster.open();
            multicaster.sendMessage(message.toString());
            multicaster.close();
            // The datagram was sent before close, so it is already waiting in the receiver's
            // buffer.
            receiver.receive(packet);
            // 300 characters are sent, and 256 bytes arrive.
            assertEquals(256, packet.getLength());

            System.clearProperty("bluray.profile.2");
            Multicaster off = new Multicaster("127.0.0.1", receiver.getLocalPort());
            off.open();
            off.sendMessage("status");
            // A short timeout keeps the expected silence from slowing the test.
            receiver.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, () -> receiver.receive(packet));
        } finally {
            System.clearProperty("bluray.profile.2");
            receiver.close();
        }
    }
}
