/*
 * Stacks a navigator header above a card panel and shows one index component's GUI at a time.
 * setUIObjects registers each component under the card name "INDEX_" plus its index and opens with
 * INDEX_0. It also wires each header category button to show the card that matches the button's
 * index.
 */
package org.jivesoftware.spark.ui.conferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.jivesoftware.spark.ui.navigator.IIndexComponent;

public class BasicNavigatorView extends JPanel
{
    private JPanel cardPanel;

    private CardLayout cardLayout;

    private final BasicNavigatorHeader navigator;

    private IIndexComponent[] comps;

    public BasicNavigatorView(BasicNavigatorHeader navigator)
    {
        this.navigator = navigator;
        cardLayout = new CardLayout();
        setOpaque(false);
        setLayout(new BorderLayout());
        cardPanel = new JPanel();
        cardPanel.setOpaque(false);
        cardPanel.setLayout(cardLayout);
        add(navigator, BorderLayout.NORTH);
        add(cardPanel, BorderLayout.CENTER);
    }

    public BasicNavigatorHeader getHeader()
    {
        return navigator;
    }

    /**
     * Needs a component with index 0 for the first card to appear, because CardLayout.show does
     * nothing for a name it does not hold.
     */
    public void setUIObjects(final IIndexComponent[] comps)
    {
        this.comps = comps;

        for (IIndexComponent comp : comps)
        {
            cardPanel.add(comp.getGUI(), "INDEX_" + comp.getIndex());
        }

        cardLayout.show(cardPanel, "INDEX_0");

        for (final CategoryButton button : navigator.getActions())
        {
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cardLayout.show(cardPanel, "INDEX_" + button.getIndex());
                }
            });
        }
    }

    /**
     * Returns the array given to setUIObjects, or null before that call.
     */
    public IIndexComponent[] getComps()
    {
        return comps;
    }
}
