/*
 * Abstract base for sounds: subclasses load data from a URL, a file name or raw bytes and
 * implement spool, play, stop and close. The base keeps a name, a type and a per-instance
 * Properties map.
 */
package com.pelreto.cedp;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

 public
abstract class Sound {

  public final String name;
  public final String type;
  protected final Properties properties = new Properties();

  protected Sound(final String name, final String type) {
    // Concatenation turns a null argument into the text "null", so name and type are never null.
    this.name = ""+name;
    this.type = ""+type;
  }

  public abstract void open(final URL url) throws IOException;
  public abstract void open(final String filename) throws IOException;
  public abstract void open(final byte[] raw) throws IOException;

  public String getProperty(final String key) {
    return properties.getProperty(key);
  }

  public void setProperty(final String key, final String p) {
    properties.setProperty(key,p);
  }

  public abstract void spool();
  public abstract void play();
  public abstract void stop();
  public abstract void close();

  /**
   * Equality and hashCode use only the name; type and properties are ignored.
   */
  public boolean equals(final Object obj) {
    if(obj instanceof Sound) {
      final Sound s = (Sound)obj;
      return name.equals(s.name);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return name.hashCode();
  }

}
