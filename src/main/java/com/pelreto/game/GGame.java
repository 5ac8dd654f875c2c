/*
 * Loads a game description from an XML document at a URL into static, process-wide state. open
 * streams the document to parseStream, which walks the pull-parser events and hands each
 * recognized start tag to a reader method. Game, info, version and top-level property elements
 * fill gameProperties, which getProperty reads back and dump logs. Menu, font and image-map
 * elements are built in the matching current field by nested readers that consume their child
 * elements. A finish method then stores each one in BANK under its id or name and clears the
 * field. close empties BANK but leaves gameProperties as they are.
 */
package com.pelreto.game;

import platform.UrlStreams;

import com.pelreto.cedp.Log;
import com.pelreto.x.util.TextFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class GGame {
	private static final long	NO_VALUE		= -1;

	/**
	 * Holds menus, fonts and image maps in one map, keyed by menu id, font name or image-map name,
	 * so an entry of one kind replaces any earlier entry under the same key. The synchronized
	 * wrapper makes each single map call atomic.
	 */
	public static final Map		BANK			= Collections.synchronizedMap(new HashMap());

	private static final Properties	gameProperties	= new Properties();

	/**
	 * Each current field holds the object being built from the open element; its finish method
	 * stores it in BANK and sets it back to null. readPlayback and readMenuItem use currentMenu
	 * directly, so they rely on readMenu having set it.
	 */
	private static GMenu		currentMenu;
	private static GFont		currentFont;
	private static GImageMap	currentImageMap;

	// ----- methods
	public static final void open( URL url ) throws IOException
	{
		InputStream is = null;
		// Any failure, including one from parseStream, is rethrown as an IOException carrying only
		// the message. The stream is closed either way, and a failing close is ignored.
		try {
			is = UrlStreams.os( url );
			parseStream( is );
		} catch ( Exception x ) {
			throw new IOException( x.getMessage() );
		} finally {
			try {
				if ( is != null )
					is.close();
			} catch ( IOException io ) {
			}
		}
	}

	public static String getProperty( String key )
	{
		// Returns null for a key that no parsed element set.
		return gameProperties.getProperty( key );
	}

	public static final void dump()
	{
		// String concatenation prints a missing value as null.
		Log.msg( "name: " + gameProperties.getProperty( "name" ) );
		Log.msg( "studio: " + gameProperties.getProperty( "studio" ) );
		Log.msg( "client: " + gameProperties.getProperty( "client" ) );
		Log.msg( "disc: " + gameProperties.getProperty( "disc" ) );
		Log.msg( "sku: " + gameProperties.getProperty( "sku" ) );
		Log.msg( "isan: " + gameProperties.getProperty( "isan" ) );
		Log.msg( "discid: " + gameProperties.getProperty( "discid" ) );
		Log.msg( "version: " + gameProperties.getProperty( "version" ) );
	}

	public static final void close()
	{
		// Only BANK is emptied; values in gameProperties stay until a later parse overwrites them.
		BANK.clear();
	}

	private static void parseStream( InputStream is ) throws IOException
	{
		KXmlParser parser = new KXmlParser();
		InputStreamReader reader = null;
		long tstart = System.currentTimeMillis();
		// Heap use is logged before and after the parse, and the elapsed milliseconds are logged
		// once the loop ends.
		Log.heap( "before parse gcx", 0 );
		try {
			// Decoding is fixed to UTF-8 here, since the parser receives characters rather than
			// bytes.
			reader = new InputStreamReader( is, "UTF-8" );
			parser.setInput( reader );

			int etype;
			// Text, comments and other events fall through the switch unhandled. Tag names are
			// lower-cased, so matching ignores case.
			while ( ( etype = parser.next() ) != XmlPullParser.END_DOCUMENT ) {
				String etag;
				switch ( etype ) {
					case XmlPullParser.START_TAG:
						etag = parser.getName().toLowerCase();
						if ( "game".equals( etag ) )
							readGameAttributes( parser );
						if ( "info".equals( etag ) )
							readInfoAttributes( parser );
						if ( "version".equals( etag ) )
							readVersion( parser );
						if ( "options".equals( etag ) );
						// Only a property at this level reaches gameProperties; one inside a menu
						// is taken by readMenu into that menu's own properties.
						if ( "property".equals( etag ) )
							readProperty( parser );
						// readMenu, readFont and readImageMap each consume events up to and
						// including their own closing tag and call the matching finish method
						// before returning, so the outer loop resumes after that element.
						if ( "menu".equals( etag ) )
							readMenu( parser );
						if ( "font".equals( etag ) )
							readFont( parser );
						if ( "imagemap".equals( etag ) )
							readImageMap( parser );
						break;
					case XmlPullParser.END_TAG:
						etag = parser.getName().toLowerCase();
						if ( "game".equals( etag ) );
						if ( "info".equals( etag ) );
						if ( "version".equals( etag ) );
						if ( "options".equals( etag ) );
						if ( "property".equals( etag ) );
						if ( "menu".equals( etag ) )
							finishMenu();
						if ( "font".equals( etag ) )
							finishFont();
						if ( "imagemap".equals( etag ) )
							finishImageMap();
						break;
				}
			}
			Log.heap( "after parse gcx", 0 );
			Log.msg( "parse gcx: " + (System.currentTimeMillis() - tstart) + "ms" );
		} catch ( Exception x ) {
			Log.msg( x );
			// Objects already stored in BANK before the failure stay there, and only the message
			// of the cause is kept.
			throw new IOException( x.getMessage() );
		} finally {
			try {
				if ( reader != null )
					reader.close();
			} catch ( IOException ignored ) {
			}
		}
	}

	private static void readGameAttributes( KXmlParser parser ) throws Exception
	{
		// Properties rejects null values, so a game element lacking any of these five attributes
		// throws NullPointerException, which parseStream turns into an IOException.
		gameProperties.setProperty( "id", parser.getAttributeValue( null, "id" ) );
		gameProperties.setProperty( "name", parser.getAttributeValue( null, "name" ) );
		gameProperties.setProperty( "studio", parser.getAttributeValue( null, "studio" ) );
		gameProperties.setProperty( "client", parser.getAttributeValue( null, "client" ) );
		gameProperties.setProperty( "adascheme", parser.getAttributeValue( null, "adascheme" ) );
	}

	private static void finishGame() throws Exception
	{
	}

	private static void readInfoAttributes( KXmlParser parser ) throws Exception
	{
		// As with the game element, each of these four attributes must be present or the parse
		// fails.
		gameProperties.setProperty( "disc", parser.getAttributeValue( null, "disc" ) );
		gameProperties.setProperty( "sku", parser.getAttributeValue( null, "sku" ) );
		gameProperties.setProperty( "isan", parser.getAttributeValue( null, "isan" ) );
		gameProperties.setProperty( "discid", parser.getAttributeValue( null, "discid" ) );
	}

	private static void finishInfo() throws Exception
	{
	}

	private static void readVersion( KXmlParser parser ) throws Exception
	{
		String majv = parser.getAttributeValue( null, "major" );
		String minv = parser.getAttributeValue( null, "minor" );
		// For major="2" and minor="10" this gives the string "2.10"; a missing attribute appears
		// as null in its place.
		String v = majv + "." + minv;
		gameProperties.setProperty( "version", v );
	}

	private static void finishVersion() throws Exception
	{
	}

	private static void readOptions() throws Exception
	{
	}

	private static void finishOptions() throws Exception
	{
	}

	private static void readProperty( KXmlParser parser ) throws Exception
	{
		try {
			String k = parser.getAttributeValue( null, "name" );
			String v = parser.getAttributeValue( null, "value" );
			// Unlike game and info, a property lacking name or value is skipped rather than
			// failing; any other exception is printed and parsing goes on.
			if ( k != null && v != null )
				gameProperties.put( k, v );
		} catch ( Exception x ) {
			x.printStackTrace();
		}
	}

	private static void finishProperty() throws Exception
	{
	}

	// ----- private..
	private static void readMenu( KXmlParser parser ) throws Exception
	{
		String m_id = parser.getAttributeValue( null, "id" );
		currentMenu = new GMenu( m_id );
		String attr = parser.getAttributeValue( null, "disabled" );
		// Only the exact text true disables the menu; values such as True or yes leave it not
		// disabled.
		currentMenu.setDisabled( "true".equals( attr ) );
		int etype;
		// Start tags for playback, item and property are read at any depth inside the menu and
		// other tags are skipped. If the document ends before the closing menu tag, the method
		// returns without storing the menu.
		while ( ( etype = parser.next() ) != XmlPullParser.END_DOCUMENT ) {
			switch ( etype ) {
				case XmlPullParser.START_TAG:
					String etag = parser.getName().toLowerCase();
					if ( "playback".equals( etag ) ) {
						GPlayback pb = readPlayback( parser );
						// Playbacks and items are keyed in the menu by their id attribute.
						currentMenu.playbacks.put( pb.id, pb );
					}
					if ( "item".equals( etag ) ) {
						GMenuItem item = readMenuItem( parser );
						currentMenu.items.put( item.id, item );
					}
					if ( "property".equals( etag ) ) {
						String[] property = readPropertyPair( parser );
						currentMenu.properties.put( property[0], property[1] );
					}
					break;
				case XmlPullParser.END_TAG:
					etag = parser.getName().toLowerCase();
					if ( "menu".equals( etag ) ) {
						finishMenu();
						return;
					}
					if ( "playback".equals( etag ) );
					if ( "item".equals( etag ) );
					if ( "property".equals( etag ) );
					break;
			}
		}
	}

	private static GPlayback readPlayback( KXmlParser parser ) throws Exception
	{
		String pb_id = parser.getAttributeValue( null, "id" );
		GPlayback pb = new GPlayback( pb_id );
		pb.reference = parser.getAttributeValue( null, "reference" );
		pb.x = readIntAttribute( parser, "x", 0 );
		pb.y = readIntAttribute( parser, "y", 0 );
		// Missing or malformed geometry falls back to a 1920 by 1080 area at 0,0.
		pb.width = readIntAttribute( parser, "width", 1920 );
		pb.height = readIntAttribute( parser, "height", 1080 );
		String attr = parser.getAttributeValue( null, "default" );
		// setDefaultPlayback is called once for each playback marked default, in document order.
		if ( "true".equals( attr ) )
			currentMenu.setDefaultPlayback( pb );
		return pb;
	}

	private static void finishPlayback() throws Exception
	{
	}

	private static GMenuItem readMenuItem( KXmlParser parser ) throws Exception
	{
		String id = parser.getAttributeValue( null, "id" );
		GMenuItem item = new GMenuItem( id );
		// x and y are required: Integer.parseInt throws NumberFormatException for a missing or
		// malformed value, which aborts the whole parse.
		item.x = Integer.parseInt( parser.getAttributeValue( null, "x" ) );
		item.y = Integer.parseInt( parser.getAttributeValue( null, "y" ) );
		// Optional numbers fall back to the value the new item already holds, so a bad or missing
		// attribute keeps the preset from GMenuItem's constructor.
		item.z = readIntAttribute( parser, "z", item.z );
		item.width = readIntAttribute( parser, "width", item.width );
		item.height = readIntAttribute( parser, "height", item.height );
		item.alphaN = readFloatAttribute( parser, "alphaN", item.alphaN );
		item.alphaH = readFloatAttribute( parser, "alphaH", item.alphaH );
		item.alphaA = readFloatAttribute( parser, "alphaA", item.alphaA );
		item.alphaD = readFloatAttribute( parser, "alphaD", item.alphaD );
		item.alphaS = readFloatAttribute( parser, "alphaS", item.alphaS );
		item.scaleN = readFloatAttribute( parser, "scaleN", item.scaleN );
		item.scaleH = readFloatAttribute( parser, "scaleH", item.scaleH );
		item.scaleA = readFloatAttribute( parser, "scaleA", item.scaleA );
		item.scaleD = readFloatAttribute( parser, "scaleD", item.scaleD );
		item.scaleS = readFloatAttribute( parser, "scaleS", item.scaleS );
		// Plain string attributes are assigned directly, so a missing one leaves the field null.
		item.areaN = parser.getAttributeValue( null, "areaN" );
		item.areaH = parser.getAttributeValue( null, "areaH" );
		item.areaA = parser.getAttributeValue( null, "areaA" );
		item.areaD = parser.getAttributeValue( null, "areaD" );
		item.areaS = parser.getAttributeValue( null, "areaS" );
		item.cursor = parser.getAttributeValue( null, "cursor" );
		item.cursorxoffset = readIntAttribute( parser, "cursorxoffset", item.cursorxoffset );
		item.cursoryoffset = readIntAttribute( parser, "cursoryoffset", item.cursoryoffset );
		item.idnorth = parser.getAttributeValue( null, "north" );
		item.idsouth = parser.getAttributeValue( null, "south" );
		item.ideast = parser.getAttributeValue( null, "east" );
		item.idwest = parser.getAttributeValue( null, "west" );

		// navigable, enabled and visible are cleared only by the exact text false, and shared and
		// checked are set only by the exact text true. Any other value leaves the item's preset.
		String attr = parser.getAttributeValue( null, "navigable" );
		if ( "false".equals( attr ) )
			item.navigable = false;
		attr = parser.getAttributeValue( null, "enabled" );
		if ( "false".equals( attr ) )
			item.enabled = false;
		attr = parser.getAttributeValue( null, "visible" );
		if ( "false".equals( attr ) )
			item.visible = false;
		attr = parser.getAttributeValue( null, "shared" );
		if ( "true".equals( attr ) )
			item.shared = true;
		attr = parser.getAttributeValue( null, "checked" );
		if ( "true".equals( attr ) )
			item.checked = true;
		attr = parser.getAttributeValue( null, "default" );
		if ( "true".equals( attr ) )
			currentMenu.setDefaultItem( item );
		item.group = parser.getAttributeValue( null, "group" );
		item.unit = parser.getAttributeValue( null, "unit" );
		item.reference = parser.getAttributeValue( null, "reference" );
		item.type = parser.getAttributeValue( null, "type" );
		item.min = readIntAttribute( parser, "min", item.min );
		item.max = readIntAttribute( parser, "max", item.max );
		item.fontN = parser.getAttributeValue( null, "fontN" );
		item.fontH = parser.getAttributeValue( null, "fontH" );
		item.fontA = parser.getAttributeValue( null, "fontA" );
		item.fontD = parser.getAttributeValue( null, "fontD" );
		item.fontS = parser.getAttributeValue( null, "fontS" );
		String sj = parser.getAttributeValue( null, "justify" );
		// Only "left" and "right" change justify. Any other value keeps the item's preset.
		if ( "left".equals( sj ) )
			item.justify = TextFormatter.JUSTIFY_LEFT;
		if ( "right".equals( sj ) )
			item.justify = TextFormatter.JUSTIFY_RIGHT;
		item.margin = readIntAttribute( parser, "margin", item.margin );
		item.mapindx = readIntAttribute( parser, "mapindx", item.mapindx );
		item.text = parser.getAttributeValue( null, "text" );
		item.extra = parser.getAttributeValue( null, "extra" );

		return item;
	}

	private static void finishMenuItem() throws Exception
	{
	}

	private static String[] readPropertyPair( KXmlParser parser ) throws Exception
	{
		// default, empty properties...
		String[] toRet = new String[] { "", "" };
		String k = parser.getAttributeValue( null, "name" );
		String v = parser.getAttributeValue( null, "value" );
		// If either attribute is missing, both strings stay empty, so readMenu stores that pair
		// under the empty key.
		if ( k != null && v != null ) {
			toRet[0] = k;
			toRet[1] = v;
		}
		return toRet;
	}

	private static void finishPropertyPair() throws Exception
	{
	}

	private static void finishMenu() throws Exception
	{
		// The menu gets setNeighbors called on it before it is stored in BANK under its id.
		currentMenu.setNeighbors();
		BANK.put( currentMenu.id, currentMenu );
		currentMenu = null;
	}

	private static void readFont( KXmlParser parser ) throws Exception
	{
		String fontId = parser.getAttributeValue( null, "name" );
		currentFont = new GFont( fontId );
		currentFont.map = parser.getAttributeValue( null, "map" );
		currentFont.height = readIntAttribute( parser, "height", currentFont.height );
		// lineadvance defaults to the height just read, not to a preset: height="24" with no
		// lineadvance gives lineAdvance 24.
		currentFont.lineAdvance = readIntAttribute( parser, "lineadvance", currentFont.height );
		currentFont.interspace = readIntAttribute( parser, "interspace", currentFont.interspace );
		currentFont.whitespace = readIntAttribute( parser, "whitespace", currentFont.whitespace );
		int etype;
		// Kern elements are appended to the font in document order. The loop returns once the
		// font's closing tag has been handled through finishFont.
		while ( ( etype = parser.next() ) != XmlPullParser.END_DOCUMENT ) {
			switch ( etype ) {
				case XmlPullParser.START_TAG:
					if ( "kern".equals( parser.getName().toLowerCase() ) ) {
						GFontKern kern = readFontKern( parser );
						currentFont.kerns.add( kern );
					}
					break;
				case XmlPullParser.END_TAG:
					String etag = parser.getName().toLowerCase();
					if ( "font".equals( etag ) ) {
						finishFont();
						return;
					}
					if ( "kern".equals( etag ) );
					break;
			}
		}
	}

	private static GFontKern readFontKern( KXmlParser parser ) throws Exception
	{
		GFontKern kern = new GFontKern();
		// symbol and next are required, and only their first character is used. A missing
		// attribute throws NullPointerException and an empty one StringIndexOutOfBoundsException.
		// xoffset is required too, parsed by readInt.
		kern.first = readChar( parser, "symbol" );
		kern.second = readChar( parser, "next" );
		kern.offset = readInt( parser, "xoffset" );
		return kern;
	}

	private static void finishFont() throws Exception
	{
		// The font is stored under its name attribute.
		BANK.put( currentFont.fontId, currentFont );
		currentFont = null;
	}

	private static void readImageMap( KXmlParser parser ) throws Exception
	{
		String name = parser.getAttributeValue( null, "name" );
		currentImageMap = new GImageMap( name );
		int etype;
		while ( ( etype = parser.next() ) != XmlPullParser.END_DOCUMENT ) {
			switch ( etype ) {
				case XmlPullParser.START_TAG:
					if ( "area".equals( parser.getName().toLowerCase() ) ) {
						GImageArea area = readImageArea( parser );
						// Areas are keyed by name within the image map.
						currentImageMap.areas.put( area.name, area );
					}
					break;
				case XmlPullParser.END_TAG:
					if ( "imagemap".equals( parser.getName().toLowerCase() ) ) {
						finishImageMap();
						return;
					}
					break;
			}
		}
	}

	private static GImageArea readImageArea( KXmlParser parser ) throws Exception
	{
		String n = parser.getAttributeValue( null, "name" );
		// All four numbers are required; a missing or malformed one throws NumberFormatException
		// and ends the parse.
		int x = Integer.parseInt( parser.getAttributeValue( null, "x" ) );
		int y = Integer.parseInt( parser.getAttributeValue( null, "y" ) );
		int w = Integer.parseInt( parser.getAttributeValue( null, "w" ) );
		int h = Integer.parseInt( parser.getAttributeValue( null, "h" ) );
		GImageArea area = new GImageArea( n, x, y, w, h );
		return area;
	}

	private static void finishImageMap() throws Exception
	{
		BANK.put( currentImageMap.name, currentImageMap );
		currentImageMap = null;
	}

	private static int readInt( KXmlParser parser, String atn ) throws Exception
	{
		String s = parser.getAttributeValue( null, atn );
		return Integer.parseInt( s );
	}

	private static int readIntAttribute( KXmlParser parser, String name, int defVal )
	{
		// Returns defVal when the attribute is absent. A malformed value such as 12px is logged
		// and also yields defVal, so a bad optional number never stops the parse.
		int val = defVal;
		try {
			String sval;
			if ( ( sval = parser.getAttributeValue( null, name ) ) != null )
				val = Integer.parseInt( sval );
		} catch ( NumberFormatException x ) {
			Log.msg( x );
		}
		return val;
	}

	private static char readChar( KXmlParser parser, String atn ) throws Exception
	{
		String s = parser.getAttributeValue( null, atn );
		return s.charAt( 0 );
	}

	private static char readCharAttribute( KXmlParser parser, String name, char defVal )
	{
		char val = defVal;
		try {
			String sval;
			if ( ( sval = parser.getAttributeValue( null, name ) ) != null ) {
				// Only a value of exactly one character replaces defVal; an empty or longer value
				// keeps it.
				if ( sval.length() == 1 )
					val = sval.charAt( 0 );
			}
		} catch ( NumberFormatException x ) {
			Log.msg( x );
		}
		return val;
	}

	private static float readFloatAttribute( KXmlParser parser, String name, float defVal )
	{
		float val = defVal;
		try {
			String sval;
			// Same fallback as readIntAttribute: 0.5 gives 0.5f, while an absent or unparsable
			// value returns defVal.
			if ( ( sval = parser.getAttributeValue( null, name ) ) != null )
				val = Float.parseFloat( sval );
		} catch ( NumberFormatException x ) {
			Log.msg( x );
		}
		return val;
	}

	private GGame()
	{ /* don't instantiate */
	}
}
