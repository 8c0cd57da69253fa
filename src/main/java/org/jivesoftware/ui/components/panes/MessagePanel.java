package org.jivesoftware.ui.components.panes;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class MessagePanel extends JPanel
{
    public MessagePanel()
    {
        setOpaque(false);
    }

    /**
     * create retry action
     */
    public abstract Component createRetryAction();

    /**
     * set file name
     */
    public abstract void setFile(String fileName);

    /**
     * get message panel file name
     */
    public abstract String getFile();

    /**
     * get message panel holder
     */
    public abstract String getJID();

    /**
     *  transfer done
     */
    public void transferDone(String fileName)
	{
		
	}

    public void rejectRequest(boolean isHistory)
    {

    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(190, 80);
    }

}
