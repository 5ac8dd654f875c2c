/*
 * Static holder for a debug switch, an emulator check, and a running image-memory count.
 */
package com.pelreto.cedp;

public class CEDP {
	private CEDP() {}	
	
	public static boolean debug = false;
	private static int imageMemoryCount;
	static final boolean isEmulator() {
		// Any exception while reading the property counts as not running in the emulator.
		try{
			return ("true".equals(System.getProperty("bdk.emulator")));
		}catch(final Exception e){
			return(false);
		}
	}
	
	public static final int imageMemory() {
		return(imageMemoryCount);
	}
	
	public static final void impactImageMemory(int impact) {
		imageMemoryCount += impact;
	}
}
