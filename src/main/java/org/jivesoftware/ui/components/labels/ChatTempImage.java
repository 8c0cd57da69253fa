/*
 * Shows an image inserted into a ChatArea as a focusable label and ties it to a text token in the
 * chat: a space-padded, img_-prefixed file name taken from the ImageIcon's description. Clicking
 * focuses the label, which a black border shows, and Backspace then deletes the token from the
 * chat text. The popup menu cuts (copies the image and removes the token), copies to the system
 * clipboard, or saves through FileHelper. The icon must be an ImageIcon whose description holds
 * the file path, because getFile casts it and reads that description.
 */
package org.jivesoftware.ui.components.labels;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;

import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.FileHelper;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.core.util.URLFileSystem;
import org.jivesoftware.spark.ui.ChatArea;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

public class ChatTempImage extends JLabel {

	public ChatTempImage(ImageIcon icon, final ChatArea chatArea) {
		setIcon(icon);
		setFocusable(true);

		setBorder((BorderFactory.createLineBorder(Color.WHITE)));
		
		addKeyListener(new KeyListener() {


			public void keyTyped(KeyEvent e) {
				
				
				
			}

			// Backspace removes the last occurrence of the token, and only while this label has
			// focus and the chat area is editable. If the token is absent, start is -1; the
			// document then rejects the removal with a BadLocationException, which is printed.
			public void keyPressed(KeyEvent keyEvent) {
				  	 char inChar = keyEvent.getKeyChar();
				  	 
				  	 if(inChar=='\b'){
						 String text = chatArea.getText();

                         String description = getDescription();

                         int start = text.lastIndexOf(description);

				  		if(ChatTempImage.this.hasFocus()&&chatArea.isEditable()){
				  			try {
                                 chatArea.getDocument().remove(start, (description.length()));
							 } catch (BadLocationException e) {
								 e.printStackTrace();
							 }
						 }
				  	 }
			}

			public void keyReleased(KeyEvent e) {
				
				
				
			}
			
		});
		
		
		this.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {			
				setBorder(BorderFactory
						.createLineBorder(Color.BLACK));
			}

			public void focusLost(FocusEvent e) {				
				setBorder(BorderFactory
						.createLineBorder(Color.WHITE));
			}
			
		});
		
		
        // The actions use the icon passed to the constructor, but the token comes from the label's
        // current icon, so the two differ if setIcon is called later. Cut removes the first
        // occurrence while Backspace removes the last, so with the same image inserted twice they
        // delete different copies.
        Action cutAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                BufferedImage image = ImageUtils.getBufferedImage(icon.getImage());
                ChatTempImage.this.doCopy(image);

                // The token is selected from its start through its length and replaced with an
                // empty string; nothing is removed when the text does not contain it.
                if (chatArea.getText().contains(getDescription())) {
                    int start = chatArea.getText().indexOf(getDescription());
                    chatArea.setCaretPosition(start);
                    chatArea.moveCaretPosition(start + getDescription().length());
                    chatArea.replaceSelection("");
                }

            }
        };
        cutAction.putValue(Action.NAME, Res.getString("popupMenu.menu.cut"));

        Action copyAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                BufferedImage image = ImageUtils.getBufferedImage(icon.getImage());
                ChatTempImage.this.doCopy(image);
            }
        };
        copyAction.putValue(Action.NAME, Res.getString("popupMenu.menu.copy"));

        Action saveAction = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                FileHelper.getInstance().handleSaveImage(icon.getImage());
            }
        };
        saveAction.putValue(Action.NAME, Res.getString("popupMenu.menu.save"));

        final JMenuItem cutMenu = new JMenuItem(cutAction);
        final JMenuItem copyMenu = new JMenuItem(copyAction);
        final JMenuItem saveMenu = new JMenuItem(saveAction);

        final JPopupMenu popup = new CustomPopupMenu();
        popup.add(cutMenu);
        popup.add(copyMenu);
        popup.add(saveMenu);

        addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				ChatTempImage.this.requestFocus();
				
			}
			 // The menu opens only when the release event is the platform's popup trigger.
			 public void mouseReleased(MouseEvent e) {
		            if (e.isPopupTrigger()) {
		                popup.show(ChatTempImage.this, e.getX(), e.getY());
		            }
		         }
		});
		
	}

    /**
     * A null image returns without touching the clipboard. The Transferable offers only
     * imageFlavor and throws UnsupportedFlavorException for any other flavor; clipboard errors are
     * caught and printed, not rethrown.
     */
    public void doCopy(final BufferedImage image) {
        try {
            if (image == null) {
                return;
            }

            final Transferable trans = new Transferable() {

                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{DataFlavor.imageFlavor};
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.imageFlavor.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                    if (isDataFlavorSupported(flavor))
                        return image;

                    throw new UnsupportedFlavorException(flavor);
                }
            };

            // sys copy
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }


    /**
     * Wraps the name in single spaces and adds an img_ prefix unless the name already has one:
     * pic.png gives " img_pic.png ", and img_smile gives " img_smile ".
     */
    public String getDescription() {
        String name = URLFileSystem.getAbsoluteFileName(getFile());
        boolean isEmoction=name.startsWith("img_");
        StringBuilder builder=new StringBuilder();
        builder.append(" ");
        if (!isEmoction) {
            builder.append("img_");
        }
        builder.append(name);
        builder.append(" ");
        return builder.toString();
    }

	public String getFile() {
		return getTmpImage().getDescription();
	}

	public String getFileSuffix() {
		return URLFileSystem.getSuffix(getFile());
	}
	
	/**
	 * Casts the current icon, so any other Icon type throws ClassCastException, and a null icon
	 * makes getFile throw NullPointerException.
	 */
	public ImageIcon getTmpImage(){
		return (ImageIcon) getIcon();
	}

}
