/*
 * Draws the whole skin chooser once, into an ARGB image sized when the painter is made, and after
 * that paints only that image. The height is cut into sevenths: hot skins fill the top three, then
 * come one row each of latest skins, classic skins, pure colors and featured colors. While
 * drawing, each skin cell's Rectangle is mapped to its SkinObject and each color cell's Rectangle
 * to its Color, so callers can find what a point hits. Rectangle compares by value, so equal
 * bounds share one key. clean drops both maps and the image.
 */
package org.jivesoftware.sparkimpl.preference.ui.color;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.swingx.painter.ImagePainter;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.helper.SkinHelper;
import org.jivesoftware.ui.container.theme.config.SkinObject;

public class ThemeSelectionPainter<T> extends ImagePainter<T> {
	/**
	 * Bounds of each skin cell mapped to the skin drawn there; filled by createBackground.
	 */
	private Map<Rectangle,SkinObject> recMap = new HashMap<Rectangle,SkinObject>();
	/**
	 * Bounds of each color cell mapped to its color; the last pure cell maps to white.
	 */
	private Map<Rectangle,Color> colorMap = new HashMap<Rectangle,Color>();
	private Image background; 

	public ThemeSelectionPainter(int width,int height) {
		background = createBackground(width,height);		
	}

	/**
	 * Called from the constructor; building it again would put the same keys into the existing
	 * maps, replacing earlier entries with equal bounds.
	 */
	public Image createBackground(int width,int height){		 
		       
        
        final BufferedImage bImage = new BufferedImage(width,
        		height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D)bImage.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color[] pureColor = new Color[12];
        Color[] colors = new Color[12];
        /**
         * 色彩
         */
        pureColor[0] = new Color(76,157,199);
        pureColor[1] = new Color(117,196,253);
        pureColor[2] = new Color(154,114,237);
        pureColor[3] = new Color(240,157,187);
        pureColor[4] = new Color(137,169,218);
        pureColor[5] = new Color(235,86,66);
        pureColor[6] = new Color(205,66,00);
        pureColor[7] = new Color(253,185,00);
        pureColor[8] = new Color(252,228,00);
        pureColor[9] = new Color(134,190,53);
        pureColor[10] = new Color(97,50,117);
        pureColor[11] = new Color(254,179,173);
        colors[0] = new Color(235,86,66);
        colors[1] = new Color(00,100,00);
        colors[2] = new Color(234,102,59);
        colors[3] = new Color(255,100,200);
        colors[4] = new Color(100,25,90);
        colors[5] = new Color(77,99,100);
        colors[6] = new Color(91,85,89);
        colors[7] = new Color(6,06,170);
        colors[8] = new Color(72,104,89);
        colors[9] = new Color(164,13,145);
        colors[10] = new Color(117,60,81);
        colors[11] = new Color(25,10,15);
        // Each map is read by keys 1 to its size, so its keys must run from 1 without gaps.
        Map<Integer,SkinObject> skins = SkinHelper.getInstance().getHotSkins();
        Map<Integer,SkinObject> latestSkins = SkinHelper.getInstance().getLatestSkins();
        Map<Integer,SkinObject> classicSkins = SkinHelper.getInstance().getClassicSkins();
        /**
         * 设置皮肤区
         */
        int j = 0;
        if (skins.size() != 0) 
        	
        	for (int i = 0; i < skins.size(); i++) {
        		// Four hot skins fit per row; j equals i, so each later cell shifts one more pixel
        		// right, leaving a 1-pixel gap. With width 480, skin 1 starts at x 123.
        		int x = i * (width / 4) + 2;
        		/* Skin image */
        		Image skinsImage = GraphicUtils.scale(skins.get(i + 1).getPreview() ,width / 4,height * 3 / 7).getImage();
        		Rectangle rec = new Rectangle(x + j,2 ,width / 4,height * 3 / 7 -1);
        		recMap.put(rec, skins.get(i + 1));
        		g.drawImage(skinsImage, x + j, 2, width / 4, height * 3 / 7 - 1, null);
        		j++;
			}
        
        /**
         * 设置最新区
         */
        j=0;
        if (latestSkins.size() != 0) {
        	for (int i = 0; i < latestSkins.size(); i++) {
        		// The latest and classic rows use twelfth-width cells: with width 480, cell 2
        		// starts at 2*40+2+2 = 84.
        		int x = i * (width / 12) + 2;
        		Image latestSkin = GraphicUtils.scale(latestSkins.get(i + 1).getPreview(),width / 12,height / 7).getImage();		
        		// This row starts at three sevenths of the height, just below the hot skins.
        		Rectangle rec = new Rectangle(x + j,height * 3 / 7 + 2,width / 12,height / 7);
        		recMap.put(rec, latestSkins.get(i + 1));
        		g.drawImage(latestSkin, x + j, height * 3 / 7 + 2, width / 12, height / 7, null);
        		j++;
			}
        	
        }
        /**
         * 设置经典区
         */
        j = 0;
        if (classicSkins.size() != 0) {
        	for (int i = 0; i < classicSkins.size(); i++) {
        		int x = i * (width / 12) + 2;
        		Image classicSkin = GraphicUtils.scale( classicSkins.get(i + 1).getPreview(), width / 12, height / 7 ).getImage();
        		Rectangle rec = new Rectangle(x + j,height * 4 / 7 + 2,width / 12,height / 7);
        		recMap.put(rec, classicSkins.get(i + 1));
        		g.drawImage(classicSkin, x + j, height * 4 / 7 + 2, width / 12, height / 7, null);
        		j++;
			}
        }
        j = 0;
        /**
         * 设置纯色区
         */
        for (int i = 0; i < pureColor.length; i++) {
			int x = i * (width / 12) + 2;	
			
			Rectangle rec = new Rectangle(x + j,height * 5 / 7 + 2,width / 12,height / 7);
			// The last of the twelve pure cells shows the HSB image instead of a color and is
			// recorded as white.
			if (i != pureColor.length -1 ) {
				g.setColor(pureColor[i]);
				g.fillRect(x + j,height * 5 / 7 + 3,width / 12,height / 7);
				colorMap.put(rec, pureColor[i]);				
			}
			else{
				g.drawImage(GraphicUtils.scale(SparkRes.getImageIcon("HSB_IMAGE"), 40, 40 ).getImage(),x + j,height * 5 / 7 + 3,width / 12,height / 7 , null);				
				colorMap.put(rec,Color.white);
			}			
			j++;
		}
        
        
        /**
         * 特色系列区
         */
        j = 0;
        for (int i = 0; i < colors.length; i++) {
        	int x = i * (width / 12) + 2;        	
			g.setColor(colors[i]);
			// Featured colors sit in the bottom seventh, 4 pixels below its top.
			Rectangle rec = new Rectangle(x + j,height * 6 / 7 + 4,width / 12,height / 7);
			colorMap.put(rec, colors[i]);	
			g.fillRect(x + j,height * 6 / 7 + 4,width / 12,height / 7);
		
			j++; 
		}
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.dispose();
        return bImage;
	}

	@Override
	public void doPaint(Graphics2D g, T component, int width, int height) {
		paintComponent(g, width, height);
	}

	public void paintComponent(Graphics2D g, int width, int height) {
		// Draws the prepared image at its natural size; width and height are not used.
		g.drawImage(background, 0, 0, null);
		
	}

	public Map<Rectangle,Color> getColorMap() {
		return colorMap;
	}

	public Map<Rectangle,SkinObject> getRecMap() {
		return recMap;
	}
	/**
	 * After clean, the getters return null.
	 */
	public void clean() {
		for (SkinObject key : recMap.values()) {
			key = null;
		}
		recMap.clear();
		recMap = null;
		for (Color key : colorMap.values()) {
			key = null;
		}
		colorMap.clear();
		colorMap = null;	
		background = null;
	}

}
