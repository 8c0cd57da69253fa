/*
 * Builds a bordered row made of an icon label, an embedded text field and a 26-pixel drop-down
 * button. The panel's border is a grey outline normally and turns blue when the mouse enters the
 * text field or the button, reverting when it leaves. The border changes only while the text field
 * is enabled and editable. While the attached popup menu is showing, leaving the button keeps the
 * highlight. Callers reach the child components through getters and may hide or show the button at
 * any time.
 */
package org.jivesoftware.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.Border.IFocusableBorder;
import org.jivesoftware.ui.components.buttons.NoBorderButton;

/**
 * Panel combining an icon label, a text field and an optional drop-down button,
 * with a border that highlights on mouse hover.
 */
public class IconTextUI extends JPanel implements IFocusableBorder {

    /**
     * Supplied by the caller rather than created here; its own border is removed so that only the
     * panel's border is drawn.
     */
    private JTextField textField;
    private JLabel imageComponent;
    private NoBorderButton downOption;
    /**
     * Gates only the text field's hover handlers; the drop-down button's handlers ignore it.
     */
    private boolean focusEnable = true;
    /**
     * Consulted only when the mouse leaves the drop-down button; null means the border always
     * reverts then.
     */
    private JPopupMenu popup;
    /**
     * Only stored and returned through the interface accessors; neither border handler reads it.
     */
    private boolean borderEnabled;

    /**
     * Constructor
     *
     * @param icon      ImageIcon
     * @param textField JTextField
     * @param dropDown  boolean value
     */
    public IconTextUI(Icon icon, JTextField textField, boolean dropDown) {

        setLayout(new GridBagLayout());
        setBackground(Color.WHITE);

        this.textField = textField;
        this.textField.setBorder(null);
        this.textField.setForeground(Color.DARK_GRAY);

        //This is the Image or Icon
        imageComponent = new JLabel(icon);
        imageComponent.setBackground(Color.WHITE);
        imageComponent.setOpaque(true);

        
        // Icons are scaled to 24x25 so they fit the button's fixed 26x26 size set below.
        downOption = new NoBorderButton(GraphicUtils.scale( SparkRes.getImageIcon("DROPDOWN_ARROW_IMAGE"), 24,25));
        downOption.setRolloverIcon(GraphicUtils.scale( SparkRes.getImageIcon("DROPDOWN_OVER_IMAGE"), 24,25));
        downOption.setPressedIcon(GraphicUtils.scale( SparkRes.getImageIcon("DROPDOWN_PRESSED_IMAGE"), 24,25));
        downOption.setPreferredSize(new Dimension(26, 26));
        downOption.setMinimumSize(new Dimension(26, 26));
        downOption.setMaximumSize(new Dimension(26, 26));
        
        // The icon sits in column 0 with zero weight, so it keeps its natural width.
        add(imageComponent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Weight 1 on both axes gives this field all the extra space as the panel grows.
        add(this.textField, new GridBagConstraints(2, 0, 17, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // EAST with NONE fill keeps the button at its fixed size, pinned to the right edge.
        add(downOption, new GridBagConstraints(19, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // The button is always created and laid out, so enableDropdown can later show it without
        // relayout code.
        downOption.setVisible(dropDown);

        // Both borders are 1-pixel line pairs, so insets stay 2 pixels in either state and
        // swapping them does not shift the children.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(164, 168, 172)), BorderFactory.createLineBorder(new Color(255, 255, 255,0))));

        //Set border on field
        this.textField.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (focusEnable) {
                    handleBorderFocused();
                }
            }

            public void mouseExited(MouseEvent e) {
            	if (focusEnable) {
                    handleBorderLost();
                }
            }
        });

        imageComponent.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                String coolString = getText();
                if (ModelUtil.hasLength(coolString)) {

                }
            }
        });

       
        //Set border on option
        downOption.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            	handleBorderFocused();
            }

            public void mouseEntered(MouseEvent e) {
                handleBorderFocused();

            }

            public void mouseExited(MouseEvent e) {
            	// Leaving the button to pick from the open popup keeps the highlight; the border
            	// reverts only when no popup is set or it is hidden.
            	if(popup == null || !popup.isVisible()){
            		handleBorderLost();
            	}
            }
        });
    }

    public void setPopupMenu(JPopupMenu popup) {
        this.popup = popup;
    }

    /**
     * Enable Downoption
     *
     * @param enable boolean value
     */
    public void enableDropdown(boolean enable) {
        downOption.setVisible(enable);
    }

    @Override
    public void handleBorderLost() {
        // A disabled or read-only field never changes its border; after clear() the null check
        // makes both handlers do nothing.
        if (textField != null && textField.isEnabled() && textField.isEditable()) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(164, 168, 172)), BorderFactory.createLineBorder(new Color(255, 255, 255,0))));
        }
    }

    @Override
    public void handleBorderFocused() {
        if (textField != null && textField.isEnabled() && textField.isEditable()) {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(96, 200, 253)), BorderFactory.createLineBorder(new Color(51, 139, 192))));
        }
    }

    /**
     * set text on JTextfield
     *
     * @param text String value
     */
    public void setText(String text) {
        textField.setText(text);
    }

    /**
     * Get text on JTextField
     *
     * @return String value of Text
     */
    public String getText() {
        return textField.getText();
    }

    /**
     * set Image_icon on JLabel
     *
     * @param icon ImageIcon value
     */
    public void setIcon(Icon icon) {
        imageComponent.setIcon(icon);
    }

    /**
     * get Image_icon on JLabel
     *
     * @return ImageIcon value
     */
    public Icon getIcon() {
        return imageComponent.getIcon();
    }

    public JButton getDownOption() {
        return downOption;
    }

    public JLabel getImageComponent() {
        return imageComponent;
    }

    public JTextField getTextComponent() {
        return textField;
    }

    /**
     * Once this runs, setText, getText, setIcon, getIcon and enableDropdown dereference null
     * fields, so it should be called only when the panel is discarded.
     */
    public void clear() {
        textField = null;
        imageComponent = null;
        downOption = null;
        popup = null;
    }

	@Override
	public boolean isBorderEnable() {
		return borderEnabled;
	}

	@Override
	public void setBorderEnable(boolean borderEnabled) {
		this.borderEnabled = borderEnabled;
	}
}
