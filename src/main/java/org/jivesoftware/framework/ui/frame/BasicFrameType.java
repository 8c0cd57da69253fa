/*
 * Enumerates preset window configurations and the look settings each carries: insets, header
 * height, window state, corner rounding, opacity, animation, shadow and title blur. A static block
 * indexes every constant by its enum name, so forName resolves a trimmed string
 * case-insensitively; an unknown name logs a warning and returns null. BasicFrame and BasicDialog
 * read the header height, window state, blur flag and style through the IBasicFrameType getters.
 */
package org.jivesoftware.framework.ui.frame;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public enum BasicFrameType implements IBasicFrameType {
	/**
	 * All three presets share the same settings: 5-pixel insets on each side, a 25-pixel header,
	 * close-only state, rounded corners and shadow on, and opacity, animation and blur off.
	 */
	MESSAGE_CENTER("_messageCenter",new Insets(5,5,5,5),25,IWindowState.CLOSE_ONLY,true,false,false,true,false),
	MESSAGE_VIEWER("_messageViewer",new Insets(5,5,5,5),25,IWindowState.CLOSE_ONLY,true,false,false,true,false),
	MESSAGE_NOTEPAD("_notePad",new Insets(5,5,5,5),25,IWindowState.CLOSE_ONLY,true,false,false,true,false);
	

	/**
	 * Keyed by name(), the upper-case constant identifier, not by the underscore-prefixed name_.
	 */
	private static Map<String,BasicFrameType> values_ = new HashMap<String, BasicFrameType>();
	private static final Logger logger_ = Logger.getLogger(BasicFrameType.class);
	
	private String name_;
	private int headerHeight_;
	private boolean roundCorner_;
	private boolean shadow_;
	private boolean animate_;
	private boolean opaque_;
	private boolean blurable_;
	private Insets insets_;
	private IWindowState windowState_;
	private IBasicFrameStyle frameStyle_;
	
	
    /**
     * The flags come in the order round corner, opaque, animate, shadow, blur; since all are plain
     * booleans, each constant must follow this order.
     */
    BasicFrameType(String argName,Insets argInsets,
    		int argHeaderHeight,int windowState,
    		boolean argRoundCorner,boolean argOpaque,
    		boolean argAnimate,boolean argShadow,boolean argBlur) {
        name_ = argName;
        insets_ = argInsets;
        headerHeight_ = argHeaderHeight;
        roundCorner_ = argRoundCorner;
        opaque_ = argOpaque;
        animate_ = argAnimate;
        shadow_ = argShadow;
        blurable_ = argBlur;
    }
    
    static {
        // Enum constants are built before this static initializer runs, so values() is complete
        // here, whereas the constructor cannot put entries into a static map.
        for (BasicFrameType type : values()) {
            values_.put(type.name(), type);
        }
    }
	
    public static BasicFrameType forName(String argName) {
        if (null == argName) {
            return null;
        }

        // Example: " message_center " trims to "message_center" and upper-cases to
        // "MESSAGE_CENTER", returning that constant; "_messageCenter" becomes "_MESSAGECENTER" and
        // misses.
        BasicFrameType enumValue = values_.get(argName.trim().toUpperCase());
        
        if (enumValue == null) {
            logger_.warn(new StringBuilder().append("There is no instance of [")
						            	.append(BasicFrameType.class.getName()).append("] named [")
						            	.append(argName).append("].").toString());
        }
        return enumValue;
    }

    @Override
   	public int getHeaderHeight() {
   		return headerHeight_;
   	}


   	
   	public boolean isOpaque() {
   		return opaque_;
   	}



	
	public IWindowState getWindowState() {
		return windowState_;
	}



	
	@Override
	public boolean isAnimate() {
		return animate_;
	}



	
	/**
	 * Returns name_, such as "_messageCenter", which differs from name() and is not the key
	 * forName looks up.
	 */
	@Override
	public String getName() {
		return name_;
	}


	
	@Override
	public boolean isRoundCorner() {
		return roundCorner_;
	}


	
	@Override
	
	public boolean isShadowable() {
		return shadow_;
	}

	@Override
	public boolean isTitleBlurable() {
		return blurable_;
	}


   	
   	@Override
   	public IBasicFrameStyle getFrameStyle() {
   		return frameStyle_;
   	}

   	
   	@Override
   	public Insets getInsets() {
   		return insets_;
   	}

   	/**
   	 * Example: MESSAGE_NOTEPAD prints as BasicFrameType[_notePad].
   	 */
   	public String toString() {
        return new StringBuilder().append("BasicFrameType[")
        							.append(name_).append("]")
        							.toString();
    }
}
