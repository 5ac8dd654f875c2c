/*
 * Loads an XML description of a disc title into static lookup tables and serves them by name. open
 * gets a stream from UrlStreams.os and passes it to parseStream. parseStream walks the document
 * with a pull parser and sends each title, playlist, jump and gpr start tag to a reader, which
 * fills properties, playlists, jumps or gprs. The getters read those tables, and the GPR accessors
 * use the stored register number to read or write through UrlStreams.getInstance(). Nothing clears
 * the tables, so a second open adds to or overwrites what the first one loaded, and close leaves
 * them as they are.
 */
package com.pelreto.bluray;

import platform.UrlStreams;

import com.pelreto.cedp.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class BDXTitle
{
    // -------------------------------------------------------------------------
    // Class members
    // -------------------------------------------------------------------------

    private static final Properties properties	= new Properties();
    /**
     * All three raw maps are keyed by the element's name attribute. A repeated name replaces the
     * earlier entry, and a missing name becomes a null key, which HashMap accepts.
     */
    private static final Map playlists		= new HashMap();
    private static final Map jumps		= new HashMap();
    private static final Map gprs			= new HashMap();


    // -------------------------------------------------------------------------
    // Class methods
    // -------------------------------------------------------------------------

    public static void open(URL url) throws IOException
    {
	InputStream inputStream = null;
	try
	{
	    inputStream = UrlStreams.os(url);
	    BDXTitle.parseStream(inputStream);
	}
	catch (Exception exception)
	{
	    // Every failure, including the IOException from parseStream, is rewrapped as a new
	    // IOException that carries only the message text.
	    throw new IOException(exception.getMessage());
	}
	finally
	{
	    // Closing the reader in parseStream already closes this stream. This close still matters
	    // when parsing fails before that reader exists, and any close error is ignored.
	    try
	    {
		if (inputStream != null)
		{
		    inputStream.close();
		}
	    }
	    catch (IOException e)
	    {
	    }
	}
    }

    public static String getProperty(String key)
    {
	return properties.getProperty(key);
    }

    public static Playlist getPlaylist(String name)
    {
	return (Playlist) playlists.get(name);
    }

    public static Jump getJump(String name)
    {
	return (Jump) jumps.get(name);
    }

    /**
     * Returns 0 both when no gpr element defined the name and when the read fails. A failure is
     * only logged, so a caller cannot tell these cases apart from a stored 0.
     */
    public static int getGPRValue(String name)
    {
	int value = 0;
	try
	{
	    GPR gpr;
	    if ((gpr = (GPR) gprs.get(name)) != null)
	    {
		value = UrlStreams.getInstance().getGPR(gpr.number);
	    }
	}
	catch (Exception e)
	{
	    Log.msg(e);
	}
	return value;
    }

    /**
     * Does nothing for an unknown name, and a failed write is logged and swallowed.
     */
    public static void setGPRValue(String name, int value)
    {
	try
	{
	    GPR gpr;
	    if ((gpr = (GPR) gprs.get(name)) != null)
	    {
		UrlStreams.getInstance().setGPR(gpr.number, value);
	    }
	}
	catch (Exception e)
	{
	    Log.msg(e);
	}
    }

    public static void close()
    {
    }

    // -------------------------------------------------------------------------
    // PRIVATE Class methods
    // -------------------------------------------------------------------------

    private static void parseStream(InputStream inputStream) throws IOException
    {
	KXmlParser parser = new KXmlParser();
	InputStreamReader inputStreamReader = null;
	try
	{
	    // The parser is given a Reader fixed to UTF-8, so decoding does not follow any encoding
	    // declared in the document.
	    inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
	    parser.setInput(inputStreamReader);
	    int type;
	    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT)
	    {
		switch (type)
		{
		    case XmlPullParser.START_TAG:
			// Element names are lowercased before matching, so Playlist or PLAYLIST also match,
			// but attribute names below are matched exactly. Each start tag is handled on its own,
			// wherever it is nested.
			String name = parser.getName().toLowerCase();
			if ("title".equals(name))
			{
			    BDXTitle.readTitle(parser);
			}
			if ("playlist".equals(name))
			{
			    BDXTitle.readPlaylist(parser);
			}
			if ("jump".equals(name))
			{
			    BDXTitle.readJump(parser);
			}
			if ("gpr".equals(name))
			{
			    BDXTitle.readGpr(parser);
			}
			break;
		    // Every end handler has an empty body, so end tags change no state.
		    case XmlPullParser.END_TAG:
			String tag = parser.getName().toLowerCase();
			if ("title".equals(tag))
			{
			    BDXTitle.endTitle();
			}
			if ("playlist".equals(tag))
			{
			    BDXTitle.endPlaylist();
			}
			if ("jump".equals(tag))
			{
			    BDXTitle.endJump();
			}
			if ("gpr".equals(tag))
			{
			    BDXTitle.endGpr();
			}
			break;
		    default:
		}
	    }
	}
	catch (Exception e)
	{
	    // Parsing stops at the first error, and entries read before it stay in the tables.
	    Log.msg(e);
	    throw new IOException(e.getMessage());
	}
	finally
	{
	    if (inputStreamReader != null)
	    {
		try
		{
		    inputStreamReader.close();
		}
		catch (IOException e)
		{
		}
	    }
	}
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Private class methods for parsing title
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -


    private static void readTitle(KXmlParser parser) throws Exception
    {
	// Unlike the other readers, this one has no catch. A missing attribute makes getAttributeValue
	// return null, Properties.setProperty then throws NullPointerException, and parseStream turns
	// that into an IOException.
	properties.setProperty("studio", parser.getAttributeValue(null, "studio"));
	properties.setProperty("client", parser.getAttributeValue(null, "client"));
	properties.setProperty("vendor", parser.getAttributeValue(null, "vendor"));
    }


    // Closing tags need no handling.
    private static void endTitle() throws Exception
    {
    }

    /**
     * Any bad attribute is logged and only this playlist is skipped; the parse goes on.
     */
    private static void readPlaylist(KXmlParser parser) throws Exception
    {
	try
	{
	    String name = parser.getAttributeValue(null, "name");
	    int type = Playlist.TYPE_PRIMARY;
	    // Only the exact value secondary selects TYPE_SECONDARY. Any other value, or no value,
	    // gives a primary playlist.
	    if ("secondary".equals(parser.getAttributeValue(null, "type")))
	    {
		type = Playlist.TYPE_SECONDARY;
	    }
	    float rate;
	    // A missing or non-numeric rate throws from parseFloat, and a rate of 1.0 or below is
	    // rejected, so the frame division below always divides by more than 1.
	    if ((rate = Float.parseFloat(parser.getAttributeValue(null, "rate"))) <= 1.0f)
	    {
		throw new IllegalArgumentException("bad frame rate");
	    }
	    Playlist playlist = new Playlist(name, type, rate);
	    playlist.playlistID = parser.getAttributeValue(null, "playlistID");
	    if (playlist.playlistID == null)
	    {
		// When playlistID is absent it falls back to this fixed default. playitemID has no default
		// and may stay null.
		playlist.playlistID = "00000";
	    }
	    playlist.playitemID = parser.getAttributeValue(null, "playitemID");
	    String streamOffsetSeconds = parser.getAttributeValue(null, "streamoffsetseconds");
	    String streamOffsetFrames = parser.getAttributeValue(null, "streamoffsetframes");
	    if (streamOffsetSeconds != null)
	    {
		playlist.streamOffsetSeconds = Integer.parseInt(streamOffsetSeconds);
	    }
	    if (streamOffsetFrames != null)
	    {
		playlist.streamOffsetFrames = Integer.parseInt(streamOffsetFrames);
	    }
	    // The offset is whole seconds plus frames divided by rate, computed in float. For example,
	    // 10 seconds and 12 frames at rate 24 give 10 + 0.5 = 10.5. An absent attribute counts as
	    // 0.
	    playlist.streamoffset = playlist.streamOffsetSeconds;
	    playlist.streamoffset += playlist.streamOffsetFrames / playlist.rate;
	    playlists.put(name, playlist);
	}
	catch (Exception e)
	{
	    Log.msg(e);
	}
    }


    private static void endPlaylist() throws Exception
    {
    }

    private static void readJump(KXmlParser parser) throws Exception
    {
	try
	{
	    String name = parser.getAttributeValue(null, "name");
	    // A missing or non-integer titleNumber throws from parseInt, and the jump is logged and
	    // skipped.
	    int titleNumber = Integer.parseInt(parser.getAttributeValue(null, "titleNumber"));
	    Jump jump = new Jump(titleNumber);
	    jumps.put(name, jump);
	}
	catch (Exception e)
	{
	    Log.msg(e);
	}
    }


    private static void endJump() throws Exception
    {
    }

    private static void readGpr(KXmlParser parser) throws Exception
    {
	try
	{
	    String name = parser.getAttributeValue(null, "name");
	    // The same rule applies to number. Keying by name is what lets getGPRValue and setGPRValue
	    // find the register.
	    int number = Integer.parseInt(parser.getAttributeValue(null, "number"));
	    GPR gpr = new GPR(name, number);
	    gprs.put(gpr.name, gpr);
	}
	catch (Exception e)
	{
	    Log.msg(e);
	}
    }


    private static void endGpr() throws Exception
    {
    }


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    private BDXTitle()
    {
    }

    public static class Playlist
    {
	// ---------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------

	public static final int TYPE_PRIMARY   = 0;
	public static final int TYPE_SECONDARY = 1;


	// ---------------------------------------------------------------------
	// Instance members
	// ---------------------------------------------------------------------

	public final String name;
	public final int type;
	public final float rate;
	public String playlistID;
	public String playitemID;
	/**
	 * Derived start offset in seconds, set by readPlaylist from the two package-private parts
	 * below.
	 */
	public float streamoffset = 0;
	int streamOffsetSeconds = 0;
	int streamOffsetFrames = 0;


	// ---------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------

	Playlist(String name, int type, float rate)
	{
	    this.name = name;
	    this.type = type;
	    this.rate = rate;
	}
    }


    public static class Jump
    {
	public final int titleNumber;
	Jump(int titleNumber) { this.titleNumber = titleNumber; }
    }

    public static class GPR
    {
	public final String name;
	/**
	 * number is not final, so changing it redirects later reads and writes made under this name.
	 */
	public int number;
	GPR(String name, int number) { this.name = name; this.number = number; }
    }
}
