/*
 * Lays out a preference section as a title line above an indented area, with a detail panel that
 * subclasses fill on its west side. The constructor only creates the parts. createLayout must be
 * called afterwards, and it calls initializeDetailPanel before adding anything, so a subclass
 * populates getDetailPanel() there.
 */
package org.jivesoftware.sparkimpl.preference;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.ui.components.labels.TitleLineLabel;

 public abstract class AbstractPreferenceItem extends JPanel
{
  private final TitleLineLabel line;
  
  private final JXPanel centerPanel_;
  private final JXPanel detailPanel_;
  
  public AbstractPreferenceItem(String title)
  {
    detailPanel_ = new JXPanel();

    detailPanel_.setOpaque(false);

    line = new TitleLineLabel(title);
    
    // The anonymous override makes this panel report a 25-pixel left inset, which indents the
    // detail content under the title line.
    centerPanel_ = new JXPanel()
                   {

                    @Override
                    public Insets getInsets()
                    {
                      return new Insets(0,25,0,0);
                    }
                     
                   };

  }

  public JComponent getCenterComponent()
  {
    return centerPanel_;
  }
  
  public JXPanel getDetailPanel()
  {
    return detailPanel_;
  }

  public abstract void initializeDetailPanel();
  
  public void createLayout()
  {

    setLayout(new BorderLayout());

    setOpaque(false);
    
    initializeDetailPanel();

    line.setOpaque(false);


    centerPanel_.setOpaque(false);

    add(line, BorderLayout.NORTH);
    add(centerPanel_, BorderLayout.CENTER);
    
    centerPanel_.setLayout(new BorderLayout());
     // WEST placement keeps the detail panel at its preferred width instead of stretching it
     // across the whole center area.
     centerPanel_.add(getDetailPanel(), BorderLayout.WEST);
  }

  /**
   * This 30-pixel left inset nests with the center panel's 25, so detail content starts 55 pixels
   * from this item's left edge.
   */
  public Insets getInsets()
  {
    return new Insets(0, 30, 0, 0);
  }
  
}
