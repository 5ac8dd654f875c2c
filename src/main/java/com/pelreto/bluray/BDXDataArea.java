/*
 * Stores one compressed byte blob per named file under the platform's persistent root, pooling
 * instances so that equal parameters give the same object. getInstance checks the storage type and
 * returns the pooled area keyed on file name, size and storage type. read and write resolve and
 * cache the file path on first use, and close clears that cache so the next call rebuilds it.
 * write zips the data into a fixed-size record of length prefix, compressed bytes and zero
 * padding, and read reverses this, checking the prefix before allocating.
 */
package com.pelreto.bluray;

import com.pelreto.cedp.Device;
import com.pelreto.cedp.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.bluray.storage.StorageManager;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

/**
 * BDXDataArea offers a simple persistent storage mechanism for
 * compressed byte data, one file per instance.
 */
public class BDXDataArea {

    /**
     * The only storage type getInstance accepts; its paths end in a jargon folder and then a
     * folder named after the current disc's id.
     */
    public static final int ADA_ORGID_APPID_JARGON_DISCID = 0;

    /**
     * Upper bound in bytes on the stored compressed length, checked by both read and write.
     */
    public static final int MAX_ALLOWABLE_SIZE=64*1024;

    private final Device device=Device.getLocalDevice();

    /**
     * Holds every area returned by getInstance, guarded by that method's class-level lock and
     * matched through equals on key.
     */
    private static final Set instances=new HashSet();

    /**
     * Built from file name, size and storage type, e.g. "save.1024.0", so two areas are equal only
     * when all three match.
     */
    private final String key;
    private final String fileName;
    private final int size;
    private final int storageType;

    /**
     * Null until resolvePath runs, and null again after close.
     */
    private String path;

    public static final synchronized BDXDataArea getInstance(String fileName, int size, int storageType) throws IllegalArgumentException {
        if (fileName==null) {
            throw new IllegalArgumentException();
        }
        switch (storageType) {
        case BDXDataArea.ADA_ORGID_APPID_JARGON_DISCID:
            break;
        default:
            throw new IllegalArgumentException();
        }
        BDXDataArea area=new BDXDataArea(fileName, size, storageType);
        // A new area is pooled only when no equal one exists; otherwise the loop returns the
        // pooled instance, so callers share its cached path.
        if (!instances.contains(area)) {
            instances.add(area);
            return area;
        }
        for (Iterator i=instances.iterator(); i.hasNext();) {
            BDXDataArea instance=(BDXDataArea)i.next();
            if (area.equals(instance)) {
                return instance;
            }
        }
        return area;
    }

    public void open() {
        resolvePath();
    }

    public String getPath() {
        return path;
    }

    /**
     * Reports free space for the whole persistent data area, not for this file.
     */
    public static long getFreeSpace() {
        return StorageManager.getInstance().getPersistentDataAreaInfo().getFreeSpace();
    }

    public byte[] read() throws IOException {
        // A missing file leaves this empty array, which decompress returns unchanged because it
        // holds no zip entry.
        byte[] data=new byte[0];
        resolvePath();

        FileInputStream fis=null;
        DataInputStream dis=null;

        try {
            File f=new File(path);
            if (f.exists()) {
                fis = new FileInputStream(f);
                dis = new DataInputStream(fis);

                // The first four bytes are a big-endian length; a negative one or one over
                // MAX_ALLOWABLE_SIZE is rejected before allocation, and readFully then needs
                // exactly that many bytes or throws. The zero padding after them is never read.
                int len = dis.readInt();
                if (!isValidSize(len)) {
                    throw new IOException("BDXDataArea exceeds MAX_ALLOWABLE_LENGTH");
                }
                data = new byte[len];
                dis.readFully(data);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        } finally {
            try {if (dis!=null) dis.close();} catch(IOException e) {}
            try {if (fis!=null) fis.close();} catch(IOException e) {}
        }

        // If the bytes are not a zip, decompress hands back the compressed data itself.
        byte[] expanded=decompress(data);

        Log.msg("read: "+path);
        Log.msg("data: compressed="+data.length+" actual="+expanded.length);

        return expanded;
    }

    public void write(byte[] data) throws IOException, IllegalArgumentException {
        if (data==null) {
            throw new IllegalArgumentException();
        }
        ByteArrayOutputStream baos=null;
        DataOutputStream dos=null;
        FileOutputStream fos=null;

        resolvePath();

        try {
            byte[] compressed = compress(data);

            Log.msg("write: "+path);
            Log.msg("data: actual="+data.length+" compressed="+compressed.length);

            // The size check counts the 4-byte length prefix, so the file never exceeds size bytes,
            // and refuses a length that read would reject.
            if (compressed.length + 4 > size || !isValidSize(compressed.length)) {
                throw new IOException("WRITE: LENGTH EXCEEDS SIZE");
            }
            baos=new ByteArrayOutputStream();
            dos=new DataOutputStream(baos);
            // For example, a size of 1024 with 100 compressed bytes gives 920 bytes of padding and
            // a 1024-byte file.
            dos.writeInt(compressed.length);
            baos.write(compressed);
            int padding=size-compressed.length-4;
            if (padding>0) {
                baos.write(new byte[padding]);
            }
            baos.flush();

            File f=new File(path);
            // Opening the stream truncates any existing file, so the old record is replaced whole.
            fos=new FileOutputStream(f);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        } finally {
            try {if (fos!=null) fos.close();} catch(IOException e) {}
            try {if (dos!=null) dos.close();} catch(IOException e) {}
            try {if (baos!=null) baos.close();} catch(IOException e) {}
        }
    }

    public void close() {
        // Only the cached path is cleared; the area stays in the pool and resolves again on its
        // next read or write.
        path=null;
    }

    public final boolean equals(Object object) {
        if (object instanceof BDXDataArea) {
            BDXDataArea area=(BDXDataArea)object;
            return key.equals(area.key);
        }
        return false;
    }

    public final int hashCode() {
        return key.hashCode();
    }

    /**
     * Accepts 0 through 65536 inclusive.
     */
    private static boolean isValidSize(int len) {
        if (len<0) {
            return false;
        }
        if (len>MAX_ALLOWABLE_SIZE) {
            return false;
        }
        return true;
    }

    // builds root/orgId/appId[/jargon/discId]/fileName, creating directories as needed
    private void resolvePath() {
        // The device properties and disc id are read only on first use after creation or close.
        if (path!=null) {
            return;
        }
        // String.valueOf turns a missing property into the text "null", which then goes into the
        // path.
        StringBuffer driveBuffer=new StringBuffer(String.valueOf(device.getProperty("dvb.persistent.root")));
        StringBuffer orgIdBuffer=new StringBuffer(String.valueOf(device.getProperty("dvb.org.id")));
        StringBuffer appIdBuffer=new StringBuffer(String.valueOf(device.getProperty("dvb.app.id")));
        StringBuffer separatorBuffer=new StringBuffer(File.separator);
        switch (storageType) {
        case BDXDataArea.ADA_ORGID_APPID_JARGON_DISCID:
            StringBuffer pathBuffer=new StringBuffer();
            pathBuffer.append(driveBuffer);
            pathBuffer.append(separatorBuffer);
            pathBuffer.append(orgIdBuffer);
            pathBuffer.append(separatorBuffer);
            pathBuffer.append(appIdBuffer);
            path=pathBuffer.toString();
            try {
                pathBuffer=new StringBuffer(path);
                pathBuffer.append(separatorBuffer);
                pathBuffer.append("jargon");
                String folderPath=pathBuffer.toString();
                File projectFile=new File(folderPath);
                // mkdir creates one level only, so the appId folder must already exist; path
                // advances whether or not the folder was made, and after an exception it stays at
                // the last level reached.
                if (!projectFile.exists()) {
                    projectFile.mkdir();
                }
                path=folderPath;
                pathBuffer=new StringBuffer(path);
                pathBuffer.append(separatorBuffer);
                pathBuffer.append(getDiscId());
                folderPath=pathBuffer.toString();
                File discidFile=new File(folderPath);
                if (!discidFile.exists()) {
                    discidFile.mkdir();
                }
                path=folderPath;
            } catch (Exception e) {
                Log.msg(e);
            }
            break;
        default:
            pathBuffer=new StringBuffer();
            pathBuffer.append(driveBuffer);
            pathBuffer.append(separatorBuffer);
            pathBuffer.append(orgIdBuffer);
            pathBuffer.append(separatorBuffer);
            pathBuffer.append(appIdBuffer);
            path=pathBuffer.toString();
        }
        // For example, root /p, org 1, app 2, disc d and file save give /p/1/2/jargon/d/save.
        StringBuffer pathBuffer=new StringBuffer(path);
        pathBuffer.append(separatorBuffer);
        pathBuffer.append(fileName);
        path=pathBuffer.toString();
    }

    private static String getDiscId() {
        String id=null;
        try {
            DiscManager discManager=DiscManager.getDiscManager();
            Disc disc=discManager.getCurrentDisc();
            // Any failure reaching the disc is logged and null is returned.
            id=disc.getId();
        } catch (Exception e) {
            Log.msg(e);
        }
        return id;
    }

    private static byte[] compress(byte[] buffer) {
        // On failure the input comes back uncompressed and the error is only logged.
        byte[] compressed=buffer;
        ByteArrayOutputStream baos=null;
        ZipOutputStream zos=null;
        try {
            baos = new ByteArrayOutputStream(buffer.length);
            zos = new ZipOutputStream(baos);
            zos.setMethod(ZipOutputStream.DEFLATED);

            // data
            ZipEntry data = new ZipEntry("data");
            // The payload is the first entry, named data, followed by a one-byte entry named end;
            // decompress reads only the first.
            zos.putNextEntry(data);
            zos.write(buffer);

            // end
            ZipEntry end = new ZipEntry("end");
            zos.putNextEntry(end);
            zos.write(new byte[1]);

            zos.flush();
            baos.flush();

            compressed = baos.toByteArray();
        } catch (Exception e) {
            Log.msg(e);
        } finally {
            try {if (baos!=null) baos.close();} catch(IOException e) {}
            try {if (zos!=null) zos.close();} catch(IOException e) {}
        }
        return compressed;
    }

    private static byte[] decompress(byte[] buffer) {
        byte[] decompressed=buffer;

        ByteArrayInputStream bais=null;
        ZipInputStream zis=null;
        ByteArrayOutputStream baos=null;
        int length=0;

        try {
            bais = new ByteArrayInputStream(buffer);
            zis = new ZipInputStream(bais);
    
            baos = new ByteArrayOutputStream(buffer.length);
            byte[] tmp = new byte[2048];
            // make sure there is a data entry
            ZipEntry entry = zis.getNextEntry();
            // Input with no entry, such as the empty array from read, comes back unchanged.
            if (entry==null) {
                return decompressed;
            }

            // ZipInputStream returns -1 at the end of the current entry, so only the data entry is
            // copied.
            while ((length = zis.read(tmp)) != -1) {
                baos.write(tmp, 0, length);
            }
            baos.flush();

            // replace buffer
            decompressed = baos.toByteArray();
        } catch (Exception e) {
            Log.msg(e);
        } finally {
            try {if (bais!=null) bais.close();} catch(IOException e) {}
            try {if (zis!=null) zis.close();} catch(IOException e) {}
        }

        return decompressed;
    }

    /**
     * Only getInstance creates areas, so each one has passed its argument checks.
     */
    private BDXDataArea(String fileName, int size, int storageType) {
        this.fileName=fileName;
        this.size=size;
        this.storageType=storageType;
        this.key=fileName+"."+size+"."+storageType;
    }

}
