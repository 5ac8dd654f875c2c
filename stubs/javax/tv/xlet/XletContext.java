// Stand-in for the Blu-ray player's platform (Java TV): what the player hands an xlet; its
// properties include dvb.org.id and dvb.app.id.
package javax.tv.xlet;

public interface XletContext {
    Object getXletProperty(String key);
}
