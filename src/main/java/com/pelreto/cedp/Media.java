package com.pelreto.cedp;

import java.io.IOException;
import java.util.Properties;

/**
 * Each concrete implementation of the CEDP Media class gives access to
 * multimedia data through a platform-neutral interface. The derived class can be
 * scheduled for playback through this API.
 */
public abstract class Media {
	/**
	 * Key/value properties of this media.
	 */
	protected final Properties properties = new Properties();

	/**
	 * The symbolic name of this media.
	 */
	public final String name;

	/**
	 * A string containing the type of media supported.
	 */
	public final String type;

	/**
	 * The name is not null-checked, and equals() and hashCode() dereference it.
	 */
	protected Media(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Acquires the resources for the media.
	 * 
	 * @throws IOException if method fails.
	 */
	public abstract void open() throws IOException;
	
	public abstract Monitor getMonitor();
	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}
	
	public abstract void setView(Rectangle rect);
	
	public abstract void spool();
	
	public abstract void play();
	
	public abstract void cue(float mediaTime);
	
	public abstract void stop();
	
	public abstract float getMediaTime();
	
	public abstract void setMediaTime(float deltaTime);
	
	public abstract float getRate();
	
	public abstract void setRate(float rate);
	
	public abstract boolean isPlaying();
	
	public abstract void close();
	
	/**
	 * Equality uses the name only, so two media with the same name but different types are equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Media) {
			Media other = (Media) obj;
			return name.equals(other.name);
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return name.hashCode();
	}
}
