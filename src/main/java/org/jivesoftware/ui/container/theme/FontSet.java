/*
 * Builds the chat window's text-style toolbar and ties each control to the shared FontModel kept
 * by the FontHelper singleton. Each control starts from the stored model values. Its listener then
 * selects the whole chat input, applies the style to the editor, moves the caret to the end and
 * saves the model. The color toggle opens a swatch chooser in the chat frame's layered pane, and
 * the picked color comes back through fireColorChanged. Listeners are attached after the initial
 * selections are set, so opening the toolbar does not restyle the input or save again.
 */
package org.jivesoftware.ui.container.theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.ui.ChatRoom;
import org.jivesoftware.spark.ui.GlassLayerPane;
import org.jivesoftware.sparkimpl.preference.ui.color.DefaultSwatchChooserPanel;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;
import org.jivesoftware.ui.components.panes.BasicPanel;
import org.jivesoftware.ui.font.FontHelper;

/**
 * Implements IColorChangeable so the swatch chooser opened from the color toggle can hand the
 * chosen color back to this panel.
 */
public class FontSet extends BasicPanel implements IColorChangeable { //字体样式选择器

    private JLabel align = new JLabel(SparkRes.getImageIcon("RIGHT_IMAGE_16X16"));
    private JComboBox font = new BasicComboBox();
    private JComboBox size = new BasicComboBox();
    private JToggleButton bold = new JToggleButton();
    private JToggleButton italic = new JToggleButton();
    private JToggleButton underline = new JToggleButton();
    private JToggleButton color = new JToggleButton();
    /**
     * Current alignment code, kept in step with the model: 0 shows the left icon, 1 the centre
     * icon and 2 the right icon.
     */
    private int alignment;
    private ChatRoom room;
    /**
     * Color chooser overlay created on the latest color toggle. It stays null until then, and
     * fireColorChanged hides it only when it exists.
     */
    protected GlassLayerPane dlg;
    private static final Logger logger_ = Logger.getLogger(FontSet.class);
    /**
     * Singleton whose FontModel every handler updates and then persists with saveFont; the
     * constructor and fireColorChanged fetch the same model from it.
     */
    private static final FontHelper HELPER = FontHelper.getInstance();   //保存当前配置的字体信息

    public FontSet(ChatRoom room) {
    	logger_.info("FontSet initialized.");
        this.room = room;
        final FontModel fontModel = HELPER.getFontModel();
       
        this.setCursor(GraphicUtils.DEFAULT_CURSOR);
        this.setLayout( new FlowLayout( FlowLayout.LEFT, 2, 8));
       
        align.setBackground(new Color(230, 235, 243));
        align.setAlignmentY(JLabel.TOP_ALIGNMENT);
       

        bold.setPreferredSize(new Dimension(20, 20));
        bold.setContentAreaFilled(false);
        bold.setIcon(SparkRes.getImageIcon("TEXT_BOLD_IMAGE_16X16"));
        // The stored state is set before the listener is attached, so startup shows bold without
        // reapplying it to the editor or saving.
        bold.setSelected(fontModel.isBold());
  
        bold.setUI(new ToggleButtonUI());
   
        bold.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	// Each style handler selects all input text first so the editor's style call
            	// covers everything typed. It then puts the caret at the document end to drop the
            	// selection, and only then saves the model.
            	room.getChatInputEditor().selectAll();
                int state = e.getStateChange();
                
                if(state == ItemEvent.SELECTED){
                	fontModel.setBold(true);
                	room.getChatInputEditor().Bold();
                } else {
                	fontModel.setBold(false);
                	room.getChatInputEditor().normalBold();
                }
                int length = room.getChatInputEditor().getDocument().getLength();
	        	room.getChatInputEditor().setCaretPosition(length);
                HELPER.saveFont();
            }
        });

        italic.setPreferredSize(new Dimension(20, 20));
        italic.setContentAreaFilled(false);
        italic.setIcon(SparkRes.getImageIcon("TEXT_ITALIC_IMAGE_16X16"));
        italic.setUI(new ToggleButtonUI());
        italic.setSelected(fontModel.isItalic());
        italic.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	room.getChatInputEditor().selectAll();
                int state = e.getStateChange();
                if (state == ItemEvent.SELECTED) {
                    room.getChatInputEditor().Italic();
                    fontModel.setItalic( true );
                } else {
                	room.getChatInputEditor().normalItalic();
                	fontModel.setItalic( false );
                }
                int length = room.getChatInputEditor().getDocument().getLength();
	        	room.getChatInputEditor().setCaretPosition(length);
                HELPER.saveFont();
            }
        });

        underline.setPreferredSize(new Dimension(20, 20));
        underline.setContentAreaFilled(false);
        underline.setIcon(SparkRes.getImageIcon("TEXT_UNDERLINE_IMAGE_16X16"));
        underline.setUI(new ToggleButtonUI());
        underline.setSelected(fontModel.isUnderLine());
        underline.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	room.getChatInputEditor().selectAll();
                int state = e.getStateChange();
                
                if (state == ItemEvent.SELECTED) {
                	fontModel.setUnderLine( true );
                	room.getChatInputEditor().Underline();
                } else {
                	room.getChatInputEditor().normalUnderline();
                	fontModel.setUnderLine( false );
                }
                int length = room.getChatInputEditor().getDocument().getLength();
	        	room.getChatInputEditor().setCaretPosition(length);
                FontHelper.getInstance().saveFont();
            }
        });
        
        
        

        alignment = fontModel.getAlign();
        
        
        // A stored code other than 0, 1 or 2 sets no icon here, so the label keeps the icon given
        // at the field.
        if(alignment==0){
        	align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_LEFT_IMAGE_16X16"));
        }else if(alignment==1){
        	align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_CENTER_IMAGE_16X16"));
        }else if(alignment==2){
        	align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_RIGHT_IMAGE_16X16"));
        }
        
        align.addMouseListener(new MouseAdapter(){
	          public void mouseClicked(MouseEvent e){
	        	  room.getChatInputEditor().selectAll();
	        	  // Cycles 0, 1, 2 and back again. From 2 the increment gives 3, which wraps to 0
	        	  // and shows the left icon.
	        	  alignment++;
	        	  if(alignment==3){
	        		  alignment=0;
	        	  }	        	  
	        	  if(alignment==0){
	        		  align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_LEFT_IMAGE_16X16"));
	        	  }else if(alignment==1){
	        		  align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_CENTER_IMAGE_16X16"));
	        	  }else if(alignment==2){
	        		  align.setIcon(SparkRes.getImageIcon("TEXT_ALIGN_RIGHT_IMAGE_16X16"));
	        	  }	        	
	        	  
	        	  fontModel.setAlign(alignment);
	        	  room.getChatInputEditor().Align(alignment);
	        	  int length = room.getChatInputEditor().getDocument().getLength();
		          room.getChatInputEditor().setCaretPosition(length);
		          HELPER.saveFont();
	          }
	        });
       
        
        
        

        
        color.setContentAreaFilled(false);
        color.setIcon(SparkRes.getImageIcon("CHAT_COLOR_IMAGE"));
        color.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Item events fire on deselection as well as selection, so every click on the
                // toggle opens a new overlay and replaces dlg.
                handleColorSelected();
            }

            private void handleColorSelected() {
                final JFrame frame = room.getActiveSession().getChatFrame();
                // Centres a 285 by 220 box in the frame: a 600 by 500 frame gives (157, 140) with
                // integer division.
                Point p = new Point((frame.getWidth() - 285) / 2, (frame.getHeight() - 220) / 2);

                dlg = new GlassLayerPane(frame, createColorPanel(), Res.getString("title.font.colorchooser"), 1, true, true, true);
                dlg.setPreferredSize(new Dimension(285, 130));
                dlg.installInLayeredPane(dlg, frame, p);
                dlg.setVisible(true);

            }

            private JComponent createColorPanel() {
                // This panel is passed as the IColorChangeable observer, and the anonymous
                // subclass only overrides the swatch insets.
                final DefaultSwatchChooserPanel swatchPanel = new DefaultSwatchChooserPanel(FontSet.this) {
                    public Insets getSwatchInsets() {
                        return new Insets(0, 4, 8, 2);
                    }
                };


                swatchPanel.setOpaque(false);
                return swatchPanel;
            }
        });
        
        

        font.addItem( Res.getString("font.st"));
        font.addItem( Res.getString("font.fs"));
        font.addItem( Res.getString("font.ht"));
        font.addItem( Res.getString("font.kt"));
        
        

        String fontStyle = fontModel.getFont();
       
        // Falls back to the first listed font name when the model holds no font name.
        fontStyle = ModelUtil.hasLength( fontStyle ) ? fontModel.getFont() : Res.getString("font.st");
        font.setSelectedItem(fontStyle);

        // Attached after the initial setSelectedItem so that the startup selection does not
        // rewrite the editor font or save the model.
        font.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	room.getChatInputEditor().selectAll();
            	String currentFont = font.getSelectedItem().toString(); 
                fontModel.setFont(currentFont);
                room.getChatInputEditor().setFont(currentFont);
                int length = room.getChatInputEditor().getDocument().getLength();
                room.getChatInputEditor().setCaretPosition(length);
                HELPER.saveFont();
            }
        });

        // Items are Integers. The handler turns the selection back into an int through its string
        // form, for example 14 to "14" to 14.
        size.addItem( 10 );
        size.addItem( 12 );
        size.addItem( 13 );
        size.addItem( 14 );
        size.addItem( 15 );
        size.addItem( 16 );
        size.addItem( 17 );
        size.addItem( 18 );
        size.addItem( 19 );
        size.addItem( 20 );
        size.addItem( 21 );
        size.addItem( 22 );
        size.addItem( 23 );
        size.addItem( 24 );
        size.addItem( 25 );
        // The stored size is matched against the Integer items above, so only a value equal to one
        // of them becomes the shown selection.
        size.setSelectedItem( fontModel.getSize() );


        size.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	room.getChatInputEditor().selectAll();
                String CurrentSize = size.getSelectedItem().toString();
                fontModel.setSize( Integer.parseInt(CurrentSize) );
                room.getChatInputEditor().setFontSize( Integer.parseInt(CurrentSize) );
                int length = room.getChatInputEditor().getDocument().getLength();
	          	room.getChatInputEditor().setCaretPosition(length);
                HELPER.saveFont();
            }
        });

        add(font);
        add(size);
        add(bold);
        add(italic);
        add(underline);
        add(color);
       
        add(align);
      
        
        setBackgroundPainter( new FontSetPainter() );
    }

    /**
     * Called with the color picked in the swatch chooser. After selecting all input, it sets the
     * color as the editor foreground and applies it as a text style. It then hides the overlay if
     * one was opened and saves the model.
     */
    public void fireColorChanged(Color color) {
    	room.getChatInputEditor().selectAll();
        final FontModel fontModel = HELPER.getFontModel();
        fontModel.setColor( color );
        room.getChatInputEditor().setForeground(color);
        room.getChatInputEditor().Color(color);
        if ( dlg != null )
        {
        dlg.setVisible( false );
        }
        HELPER.saveFont();
    }
  
    /**
     * Releases the panel's references to its controls and the overlay. The listeners read these
     * fields, so call this only once the panel is no longer used.
     */
    public void clear() {
    	align = null;
        font = null;
        size = null;
        bold = null;
        italic = null;
        underline = null;
        color = null;
        dlg = null;
        
    }
    
   
   
}
