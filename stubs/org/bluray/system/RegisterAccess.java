// Stand-in for the Blu-ray player's platform: the player's 4096 general purpose registers.
package org.bluray.system;

public class RegisterAccess {
    private static final RegisterAccess instance = new RegisterAccess();

    private final int[] gprs = new int[4096];

    public static RegisterAccess getInstance() {
        return instance;
    }

    public synchronized int getGPR(int number) {
        return gprs[number];
    }

    public synchronized void setGPR(int number, int value) {
        gprs[number] = value;
    }
}
