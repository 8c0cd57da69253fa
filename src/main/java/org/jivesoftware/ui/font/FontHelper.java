/*
 * Keeps one process-wide FontModel for chat input styling and stores it in the user's directory
 * with Java serialization. The single instance is chosen in the static block and loads the saved
 * model in its constructor. Callers then push that model onto a chat room's input editor with
 * initFontSet, or write the current model back with saveFont. A missing or unreadable file yields
 * a default FontModel.
 */
package org.jivesoftware.ui.font;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.ui.container.theme.FontModel;

public class FontHelper {
	
    /**
     * Names the system property whose value, if set, is a class name created reflectively in place
     * of the default instance.
     */
    public static final String SYSTEM_PROPERTY = FontHelper.class.getName();
    
    /**
     * Any failure, including an unset property or a class that is not a FontHelper, falls back to
     * the default constructor. Static initialisers run in textual order, so this block runs before
     * logger_ is assigned, and code reached from the constructor sees logger_ as null.
     */
    static
    {
    	FontHelper instance = null;
    	try
    	{
    		instance = (FontHelper)Class.forName(
    			System.getProperty(SYSTEM_PROPERTY)).newInstance();
    	}
    	catch (Throwable ex) {instance = new FontHelper();}
    	INSTANCE = instance;
    	
    }
    
    private static FontHelper INSTANCE;
    
    private static final Logger logger_ = Logger.getLogger(FontHelper.class);
    
    public static FontHelper getInstance()
    { return INSTANCE; }
    
    private FontModel fontModel;
    
    private FontHelper() {
        initializeFont();
    }
    
    public FontModel getFontModel() {
    	return fontModel;
    }

    /**
     * Copies each model setting to the room's input editor. The italic, bold and underline calls
     * are made only when the matching flag is set, and the color goes both to the component
     * foreground and to the editor's Color call.
     */
    public void initFontSet(ChatRoom room) {
    	room.getChatInputEditor().setFont(fontModel.getFont());
    	room.getChatInputEditor().setFontSize(fontModel.getSize());
    	room.getChatInputEditor().Align(fontModel.getAlign());
    	if(fontModel.isItalic()) {
    		room.getChatInputEditor().Italic();
    	}
    	if(fontModel.isBold()) {
    		room.getChatInputEditor().Bold();
    	}
    	if(fontModel.isUnderLine()) {
    		room.getChatInputEditor().Underline();
    	}
    	room.getChatInputEditor().setForeground(fontModel.getColor());
    	room.getChatInputEditor().Color(fontModel.getColor());
    }

    /**
     * Overwrites the file with one serialized FontModel, which is exactly what initializeFont
     * reads back; I/O failures are only logged.
     */
    public void saveFont() {
    	try {
    		File fontSetFile = getFontSetFile();
    		if (!fontSetFile.exists()) {
    			fontSetFile.createNewFile();
    		}

    		FileOutputStream baos = new FileOutputStream(fontSetFile);
    		ObjectOutputStream oos = new ObjectOutputStream(baos);
    		oos.writeObject(getFontModel());
    		oos.close();
    		baos.close();
    	} catch (IOException e) {
    		logger_.error("Unable to save font settings", e);
    	}
    }
   
    /**
     * Any exception, such as a missing file on first run or a failed deserialization, leaves a
     * fresh default FontModel.
     */
    public void initializeFont() {
		try {
			File fontSetFile = getFontSetFile();
			FileInputStream fis = new FileInputStream(fontSetFile);
			try {
				ObjectInputStream is = new ObjectInputStream(fis);
				fontModel = (FontModel) is.readObject();
				is.close();
			} finally {
				fis.close();
			}
		} catch (Exception ex) {
			// fall back to the default font model
			fontModel = new FontModel();
		}
    }
    
    /**
     * Resolves setting/fontSet/FontSet under the user directory, creating the directories first so
     * saveFont can create the file.
     */
    private File getFontSetFile(){
		File dir = new File(SparkManager.getUserDirectory(), "setting/fontSet");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "FontSet");
    }
    
}
