/*
 * Formatted text field variants in which only the formatter constructor removes the border and
 * records whether the mouse is over the field. The other constructors pass their arguments
 * straight to JFormattedTextField, and paintComponent adds nothing to the inherited painting.
 */
package org.jivesoftware.ui.components.TextFields;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;

import javax.swing.JFormattedTextField;

public class RendererFormattedTextField extends JFormattedTextField{
	private boolean borderEnable;
	private boolean mouseIn ;
	public RendererFormattedTextField(){
		
	}
	public RendererFormattedTextField(AbstractFormatter formatter){
		super( formatter );
		setBorder( null );
		this.addMouseListener( new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Hover is tracked only for focusable, editable fields, so mouseIn keeps its
				// previous value for the others.
				if(!RendererFormattedTextField.this.isFocusable() || !RendererFormattedTextField.this.isEditable())
					return;
				mouseIn = true;
			}

			public void mouseExited(MouseEvent e) {
				// Exit is ignored under the same conditions, so a field made uneditable while
				// hovered keeps mouseIn true.
				if(!RendererFormattedTextField.this.isFocusable() || !RendererFormattedTextField.this.isEditable())
					return;

				mouseIn = false;
			}
		} );
	}
	
	public RendererFormattedTextField( javax.swing.JFormattedTextField.AbstractFormatterFactory factory,
                    Object currentValue ) {
		super(factory,currentValue);
	}

	public RendererFormattedTextField( javax.swing.JFormattedTextField.AbstractFormatterFactory factory ) {
		super(factory);
	}

	public RendererFormattedTextField( Format format  ) {
		super(format);
		
	}

	public RendererFormattedTextField( Object value ) {
		super(value);
	}
	/**
	 * @param borderEnable The borderEnable to set.
	 */
	public void setBorderEnable(boolean borderEnable) {
		this.borderEnable = borderEnable;
	}
	public void paintComponent(Graphics g) {
		super.paintComponent( g );
	}
	

}
