/*
 * Search input box made of an icon label and a borderless, transparent text field inside a white
 * panel with a two-pixel light border. The field starts with grey hint text. Focus clears the
 * hint, and losing focus with blank content restores it. Moving the mouse into or out of the field
 * switches between a highlighted and a normal border while focusEnable is true.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.ui.components.Border.IFocusableBorder;

/**
 * 商务搜索输入界面
 */
public class SearchBizInputUI extends JPanel implements IFocusableBorder{
	private JTextField textField;
	private JLabel imageComponent;
	private boolean focusEnable = true;
	private boolean borderEnabled;

	public SearchBizInputUI(final String hintText,final Icon icon,final JTextField textField) {
		super();
		
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		
		textField.setBorder(null);
		textField.setForeground(Color.GRAY);
		this.textField = textField;
		textField.setBackground(new Color(255, 255, 255,0));
		textField.setText(hintText);
		
		imageComponent = new JLabel(icon);
		imageComponent.setOpaque(false);
		
		setForeground(Color.GRAY);
		
		add(imageComponent,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(1,0,0,0),0,0));
        // Columns 2 to 18 with full weights, so the field takes all the space the icon leaves.
        add(textField,new GridBagConstraints(2,0,17,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,6,0,1),0,0));
        
        setBorder(BorderFactory.createLineBorder(new Color(178, 206, 216),2));
        
		textField.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e){
				if(focusEnable){
					handleBorderFocused();
				}
			}
			public void mouseExited(MouseEvent e){
				if (focusEnable) {
					handleBorderLost();
				}
			}
		});
		
		textField.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// 获得焦点时清除提示文字
				if(ModelUtil.hasLength(hintText) && hintText.equals(getText().trim())){
					textField.setForeground(Color.BLACK);
					setText(null);
				}
			}
			public void focusLost(FocusEvent e){
				// Blank or whitespace-only text brings back the grey hint, so getText() then
				// returns the hint, and callers must compare against it.
				if (!ModelUtil.hasLength(getText().trim())) {
					textField.setForeground(Color.GRAY);
					setText(hintText);
				}
			}
		});
	}
	
	@Override
	public void handleBorderLost() {
		// A disabled or read-only field keeps whatever border it currently has.
		if(textField.isEnabled() && textField.isEditable()){
			setBorder(BorderFactory.createLineBorder(new Color(178, 206, 216),2));
		}
	}

	@Override
	public void handleBorderFocused() {
		if (textField.isEnabled() && textField.isEditable()) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createLineBorder(new Color(96, 200, 253)),
					BorderFactory.createLineBorder(new Color(51, 139, 192))));
		}
	}
	
	public void setText(String text){
		textField.setText(text);
	}
	
	public String getText(){
		return textField.getText();
	}
	
	public void setIcon(Icon icon){
		imageComponent.setIcon(icon);
	}
	
	public Icon getIcon(){
		return imageComponent.getIcon();
	}
	
	public JLabel getImageComponent(){
		return imageComponent;
	}
	
	public JTextField getTextComponent(){
		return textField;
	}

	@Override
	public boolean isBorderEnable() {
		return this.borderEnabled;
	}

	@Override
	public void setBorderEnable(boolean borderEnabled) {
		this.borderEnabled = borderEnabled;
	}
}
