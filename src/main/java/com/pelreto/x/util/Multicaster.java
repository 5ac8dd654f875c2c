/*
 * Sends short text messages to a UDP multicast group, but only when the system property
 * bluray.profile.2 is "YES". Otherwise open leaves the socket unset and every later call returns
 * at once. Permission denials are reported on the console rather than thrown.
 */
package com.pelreto.x.util;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class Multicaster {

    private static final int MAX_MESSAGE_LENGTH = 256;

    private final String group;
    private final int port;
    private MulticastSocket socket;
    private InetAddress groupAddress;

    /**
     * Only stores the group name and port; no socket exists until open.
     */
    public Multicaster(String group, int port) {
        this.group = group;
        this.port = port;
    }

    public void open() {
        try {
            if ("YES".equals(System.getProperty("bluray.profile.2"))) {
                socket = new MulticastSocket();
                groupAddress = InetAddress.getByName(group);
                socket.joinGroup(groupAddress);
            }
        } catch (SecurityException e) {
            System.out.println("Multicaster.open: not allowed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String message) {
        if (socket == null) return;
        if (message == null) return;

        try {
            // Uses the platform default charset and sends at most 256 bytes, so longer text is cut
            // off, possibly inside a multi-byte character.
            byte[] bytes = message.getBytes();
            int length = Math.min(bytes.length, MAX_MESSAGE_LENGTH);

            DatagramPacket packet = new DatagramPacket(bytes,
                    length, groupAddress, port);

            // Synchronizing serializes sends from several threads on one instance.
            synchronized (this) {
                socket.send(packet);
            }
        } catch (SecurityException e) {
            System.out.println("Multicaster.send: not allowed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (socket == null) return;

        try {
            socket.leaveGroup(groupAddress);
        } catch (SecurityException e) {
            System.out.println("Multicaster.close: not allowed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socket.close();
        }

        // Closed and cleared even if leaving failed, so later sends and closes do nothing.
        socket = null;
    }
}
