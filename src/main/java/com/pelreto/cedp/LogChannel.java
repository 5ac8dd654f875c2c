package com.pelreto.cedp;

/**
 * This interface defines a method that can be used to deliver
 * log messages from the Log singleton.
 * 
 * All methods defined in this interface should operate without
 * causing exceptions or other problems.
 */
public interface LogChannel {
	/**
	 * The Log singleton will invoke this method when a text message
	 * is to be delivered.
	 * 
	 * @param msg The message delivered.
	 */
	public abstract void message(String msg);

	/**
	 * The Log singleton will invoke this method when an exception
	 * is to be delivered. The exception is guaranteed to be non-null.
	 * 
	 * @param e The exception to be delivered.
	 */
	public abstract void message(Throwable e);
}
