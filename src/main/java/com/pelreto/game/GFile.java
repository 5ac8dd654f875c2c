/*
 * Resolves a file name against the device's "device.root" property. It keeps at most one input
 * stream open and closes the previous one before opening another.
 */
package com.pelreto.game;

import com.pelreto.cedp.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
* Basic file access relative to the device root path.
**/
 public 
class GFile {

  // -------------------------------------------------------

  private final File file;
  private InputStream stream;

  // -------------------------------------------------------

  public GFile(final String filename) {
    final Device device = Device.getLocalDevice();
    String filesystemRootPath = device.getProperty("device.root");

    // Without a root the name is used as given; a null name becomes a File named "null".
    if((filename == null)||(filesystemRootPath == null)) {
      file = new File(""+filename);
    } else {
      if(!filesystemRootPath.endsWith(File.separator)) {
        filesystemRootPath = new StringBuffer(filesystemRootPath).append(File.separator).toString();
      }
      // Slashes become the platform separator, and a leading one is dropped so the path stays
      // under the root: root "/data" with "/img/a.png" on a Unix system gives "/data/img/a.png".
      String name = filename.replace('/', File.separatorChar);
      if(name.startsWith(File.separator)) name = name.substring(1);
      final String pathname = new StringBuffer(filesystemRootPath).append(name).toString();
      file = new File(pathname);
    }
  }

  // --------------------------------------------------------

  public boolean exists() {
    if(file==null) return false;
    return file.exists();
  }

  public long length() {
    if(file==null) return 0;
    else return file.length();
  }

  // --------------------------------------------------------

  public String getPath() {
    if(file==null) return "";
    else return file.getPath();
  }

  public URL getURL() {
    if(file==null) return null;
    URL url = null;

    // Returns null if the conversion throws.
    try { url = file.toURL(); } catch (final Exception e) { e.printStackTrace(); }

    return url;
  }

  // --------------------------------------------------------

  public InputStream open() {
    close();
    // On failure the trace is printed and null is returned, since close() already cleared the
    // stream.
    try { stream = new FileInputStream(file); } catch(final Exception e) { e.printStackTrace(); }
    return stream;
  }

  // -------------------------------------------------------

  public void close() {
    try { if(stream != null) stream.close(); } catch(final IOException e) { e.printStackTrace(); }
    stream = null;
  }

  // -------------------------------------------------------

}
