/*
 * Hosts a PreferencesPanel in a frame with OK, Close and Apply buttons. invoke must be called
 * first: it builds the layout, shows the frame and then wires the buttons. OK shuts down only when
 * the panel's closing() agrees. Apply commits and disables itself when the commit succeeds. Close
 * shuts down without any check. shutdown drops the button references and clears the panel.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.ui.WindowHelper;
import org.jivesoftware.ui.container.frame.BasicFrame;

public class PreferenceDialog extends BasicFrame{
    private PreferencesPanel prefPanel;

    private JButton close;
    private JButton ok;
    private JButton apply;
	
	private static final Logger logger_ = Logger.getLogger(PreferenceDialog.class);

    public PreferenceDialog() {
        super(1, 25, true, WindowHelper.getInstance().isAnimalEffectEnable());
    }



    /**
     * Builds the dialog around the given preferences panel and shows it.
     *
     * @param contentPane the preferences panel to display.
     */

    public void invoke(PreferencesPanel contentPane) {
    	logger_.info("Preference Dialog initialized.");
        prefPanel = contentPane;
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
  

        setTitle(Res.getString("title.preferences"));


        close = new JButton(Res.getString("close"));
        ok = new JButton(Res.getString("ok"));
        apply = new JButton(Res.getString("apply"));


        ok.setPreferredSize(new Dimension(68, 21));
        apply.setPreferredSize(new Dimension(68, 21));
        close.setPreferredSize(new Dimension(68, 21));
        // No side margins, so "Apply" and "Close" fit the fixed width.
        apply.setMargin(new Insets(0, 0, 0, 0));
        close.setMargin(new Insets(0, 0, 0, 0));

        contentPane.setOpaque(false);
        mainPanel.add(contentPane, BorderLayout.CENTER);
        mainPanel.setOpaque(false);

        getRootPane().setDefaultButton(close);

        setSize(640, 460);

        addMainPanel(mainPanel);
        addDialogActions(new JComponent[]{ok, close, apply}, 2, false);

        // This replaces the earlier default of close, so Enter triggers OK in the displayed
        // dialog.
        getRootPane().setDefaultButton(ok);
        
        display(null, false, true);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // If closing() returns false, the dialog stays open.
                boolean okToClose = getPrefPanel().closing();
                if (okToClose) {
                    PreferenceDialog.this.shutdown();
                }
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PreferenceDialog.this.shutdown();
            }
        });

        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // A successful commit disables Apply until setApplyEnable(true) turns it back on.
                // A failed commit leaves Apply enabled so the user can try again.
                boolean commit = getPrefPanel().commit();
                apply.setEnabled(!commit);
            }
        });

    }

    public BasicFrame getDialog()
    {
    	return this;
    }
    
    /**
     * The apply button exists only between invoke and shutdown; outside that window the field is
     * null.
     */
    public void setApplyEnable(boolean enable)
    {
    	apply.setEnabled(enable);
    }
    
    public PreferencesPanel getPrefPanel()
    {
    	return prefPanel;
    }
    
    public boolean isSingleWindow()
    {
    	return true;
    }

    public void shutdown()
    {
    	super.shutdown();
    	
    	// The buttons are released after the frame shuts down. prefPanel stays assigned, so
    	// getPrefPanel() still returns the cleared panel.
    	close = null;   
        ok = null;
        apply = null;
        prefPanel.clear();
    }

}
