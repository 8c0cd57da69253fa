/*
 * A panel with a thin highlight painter along its top edge that signs up for theme-change notices.
 * The theme-change calls either do nothing or reinstall the painter.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.Shape;

import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;

public class ActionPanel extends BasicPanel implements IUIChangeListener{
	public ActionPanel(){
		super();
		// Registers for theme updates so that setColor is called when the theme changes.
		UIUpdateHelper.getInstance().addTheme(this);
		this.setBackgroundPainter(new ActionPanelPainter());
	}
	
	public ActionPanel(LayoutManager layout){
		super(layout);
		UIUpdateHelper.getInstance().addTheme(this);
		this.setBackgroundPainter(new ActionPanelPainter());	
	}
	
	public void setOpacity(float v, boolean o){
	}
	
    public void setColor(Color c){
    	// c is not stored; a new painter is installed, and it reads the system colour itself on
    	// each paint.
    	this.setBackgroundPainter(new ActionPanelPainter());	
    };
    
    public void setWindowShape(Shape s){
    };
    
    public void setRadian(int r){
    	
    };
}
