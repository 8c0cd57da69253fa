/*
 * Stand-in for dtv.util.config.ColorConfig of the closed dtv.util vendor library (not available):
 * the members this project calls, written from its callers.
 */
package dtv.util.config;

import java.awt.Color;

/**
 * dtype="Color": "#RRGGBB" (or any form Color.decode reads) or "r,g,b[,a]".
 */
public class ColorConfig extends AbstractValueConfig<Color> {

    @Override
    protected Color parse(String argText) {
        String text = argText.trim();
        if (text.indexOf(',') >= 0) {
            String[] p = text.split("\\s*,\\s*");
            int a = (p.length > 3) ? Integer.parseInt(p[3]) : 255;
            return new Color(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), a);
        }
        return Color.decode(text);
    }

    /**
     * @return the colour, null when none is set
     */
    public Color getColor() {
        return getValue();
    }
}
