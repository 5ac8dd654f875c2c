/*
 * Wraps an AWT font built from a family, a size and bold and italic flags, combining both styles
 * when both flags are set.
 */
package com.pelreto.cedp;

public class Font
{
    final java.awt.Font awtFont;
    
    public Font(String family, boolean bold, boolean italic, int size)
    {
        int weight  = bold ? java.awt.Font.BOLD         : java.awt.Font.PLAIN;
        int posture = italic ? java.awt.Font.ITALIC      : java.awt.Font.PLAIN;
        
        int style = weight | posture;
        
        this.awtFont = new java.awt.Font(family, style, size);
    }
}
