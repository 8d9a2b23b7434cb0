/*
 * Draws strings through MakFont, set up with the no-op GL10, and reads the SetColor and
 * DrawTexture calls from engine output. quads() drops the colour calls and parses each
 * DrawTexture's argument list, so the checks compare glyph widths and positions.
 */
package com.syvebex.hometown.heroes;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Text drawn as glyph quads, with colour tags, line breaks, wrapping, anchors and scaling. */
public class MakFontTest extends GameHost {
    @Before
    public void fonts() {
        MakFont.SetMakFont(GameStart.gl());
        engine();
    }

    /** Each DrawTexture's dstWidth, dstLeft and dstTop. */
    float[][] quads() {
        String[] calls=engine().replaceAll("SetColor.*\n", "").split("\n");
        float[][] quads=new float[calls.length][];
        for (int i=0; i<calls.length; i++) {
            String[] args=calls[i].replaceAll(".*\\((.*)\\)", "$1").split(", ");
            quads[i]=new float[]{Float.parseFloat(args[5]), Float.parseFloat(args[7]), Float.parseFloat(args[8])};
        }
        return quads;
    }

    @Test
    public void colourTagAndLineBreakDrawGlyphQuads() {
        // #909 sets one colour and | breaks the line, which leaves four glyph quads after one
        // SetColor. The a and c quads share a left edge, and c sits lower.
        MakFont.drawString("#909ab|cd", 1000, 100, 50, 1000, MakFont.anc0, 0, 1);
        // Read without clearing, so quads() can still parse the same calls.
        String[] calls=engine.toString().split("\n");
        assertEquals("SetColor(252, 0, 252)", calls[0]);
        assertEquals(5, calls.length);
        float[][] quads=quads();
        assertEquals(100, quads[0][1], 0);
        assertEquals(100, quads[2][1], 0);
        assertTrue(quads[2][2]>quads[0][2]);
        // Here the # followed by one digit is drawn as a glyph, so all three characters give
        // quads.
        MakFont.drawString("5#1", 1000, 0, 0, 1000, MakFont.anc17, 1, 1);
        assertEquals(3, quads().length);
    }

    @Test
    public void fitScalesTextDownAndCentresItWhileLongTextWraps() {
        for (int frame=0; frame<2; frame++) {
            MakFont.drawStringFit("abcdefghij", 200, 0, 40, MakFont.anc17);
            float[][] quads=quads();
            float width=0;
            for (float[] quad : quads) {
                // Each quad counts 2 units narrower than its dstWidth. The sum must come to the
                // fit width of 40 within 3, and with anc17 the first glyph starts near 180, which
                // is the 200 anchor minus half of 40.
                width+=quad[0]-2;
                assertEquals(quads[0][2], quad[2], 0);
            }
            assertEquals(40, width, 3);
            assertEquals(180, quads[0][1], 2);
        }
        MakFont.drawString("abcdefghij", 1000, 0, 0, 40, MakFont.anc0, 0, 1);
        float[][] quads=quads();
        assertTrue(quads[9][2]>quads[0][2]);
    }
}
