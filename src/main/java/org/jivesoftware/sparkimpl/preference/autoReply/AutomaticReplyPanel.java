/*
 * Automatic reply section of the settings page: a leave-and-busy checkbox plus a numbered table of
 * reply texts, with Add, Modify and Delete buttons. The texts live in one static list shared by
 * every instance and seeded with three resource strings. The table is only a view of that list,
 * where entry i appears as row i+1. A row click records its index and text. Add opens an
 * AddAutomaticReplyFrame that calls addNewRowValue, Modify opens a ModifyAutomaticReplyFrame given
 * this panel, and Delete calls deleteRowValue. Deletes and edits rebuild the whole table, while
 * adds append one row.
 */
package org.jivesoftware.sparkimpl.preference.autoReply;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.table.TableColumn;

import org.jivesoftware.resource.Res;
import org.jivesoftware.sparkimpl.preference.AbstractPreferenceItem;
import org.jivesoftware.sparkimpl.preference.PreferenceTable;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;

public class AutomaticReplyPanel extends AbstractPreferenceItem
{
    
    private JCheckBox leaveAndBusyReply_;
    private JButton add_;
    private JButton modify_;
    private JButton delete_;
    private PreferenceTable replyTable;

    /**
     * Index into rowValues used by delete and modify. It starts at 0, so before any click Delete
     * removes the first reply; it is not reset after a delete.
     */
    protected int selectedIndex;
    /**
     * Set only by a row click or by setSelectedObject; deleting or editing a row leaves it
     * unchanged.
     */
    private Object selectedObject;

    /**
     * Public; each press of Add or Modify replaces these with a new dialog.
     */
    public DefaultBasicWindow addARF;
    public ModifyAutomaticReplyFrame modifyARF;
    
    // rowValues which will be displayed on the table
    private static List<Object> rowValues = new ArrayList<Object>();
    static {
        // The static block runs once when the class loads. The three defaults are therefore added
        // once, not per panel, and edits made by any instance are seen by all.
        rowValues.add( Res.getString("label.preference.replymanager.be.not.in") );
        rowValues.add( Res.getString("label.preference.replymanager.working") );
        rowValues.add( Res.getString("label.preference.replymanager.eating") );
    }
    
    public AutomaticReplyPanel()
    {
        super( Res.getString("label.preference.replymanager.automatic") );
        createLayout();
    }
    
    public void initializeDetailPanel()
    {
       
        leaveAndBusyReply_ = new JCheckBox( Res.getString("checkbox.preference.replymanager.leave.busy") );

        leaveAndBusyReply_.setOpaque( false );

        add_ = new JButton( Res.getString("button.preference.add") );
        modify_ = new JButton( Res.getString("button.preference.modify") );
        delete_ = new JButton( Res.getString("button.preference.delete") );

        // Column 0 holds the row number and column 1 the text, matching the order in which
        // addTableRow builds each row.
        String[] columnNames = { "number", "reply" };
        replyTable = new PreferenceTable( columnNames );

        initializeTableValue();

        TableColumn fColumn = replyTable.getColumnModel().getColumn( 0 );
        // A width of 10 against 300 keeps the number column narrow and leaves the width to the
        // text.
        fColumn.setPreferredWidth(10);

        TableColumn secColumn = replyTable.getColumnModel().getColumn( 1 );
        secColumn.setPreferredWidth(300);

        replyTable.setPreferredSize( new Dimension( 310,150 ) );

        add_.setPreferredSize( new Dimension(67,20) );
        modify_.setPreferredSize( new Dimension(67,20) );
        delete_.setPreferredSize( new Dimension(67,20) );
        // No side margins, so "Delete" fits the fixed width.
        delete_.setMargin( new Insets(0, 0, 0, 0) );

        getDetailPanel().setLayout( new GridBagLayout() );
        getDetailPanel().add( leaveAndBusyReply_, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
                                                                          GridBagConstraints.NORTHWEST,
                                                                          GridBagConstraints.HORIZONTAL,
                                                                          new Insets(5, 0, 0, 0),
                                                                          0, 0 ) );
        // The table spans rows 1 to 3 of column 0, so it stands beside the Add, Modify and Delete
        // buttons stacked in rows 1, 2 and 3 of column 1.
        getDetailPanel().add( replyTable, new GridBagConstraints( 0, 1, 1, 3, 1.0, 0.0,
                                                                  GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.HORIZONTAL,
                                                                  new Insets(5, 5, 0, 0),
                                                                  0, 0 ) );

        // NONE fill keeps each button at its preferred 67 by 20 instead of stretching it to the
        // cell.
        getDetailPanel().add( add_, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0,
                                                            GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE,
                                                            new Insets(5, 10, 0, 0),
                                                            0, 0 ) );

        getDetailPanel().add( modify_, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0,
                                                               GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(5, 10, 0, 0),
                                                               0, 0 ) );

        getDetailPanel().add( delete_, new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0,
                                                               GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(5, 10, 0, 0),
                                                               0, 0 ) );
        
        replyTable.addMouseListener( new MouseAdapter()
        { 
            public void mouseClicked(MouseEvent e)
            {

                // The selected row is used directly as the list index. This lines up because the
                // table rows are built in list order.
                int row = replyTable.getSelectedRow();
                // a click outside the rows leaves no row selected
                if ( row < 0 )
                {
                    return;
                }
                selectedIndex = row;
                selectedObject = rowValues.get( selectedIndex );
                updateUI();

            }
        });
        
        add_.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
               
                // A new dialog per click, given this panel so that its OK can call addNewRowValue.
                addARF = new AddAutomaticReplyFrame( AutomaticReplyPanel.this );
                addARF.display( null, true, false );
                
            }
            
        });
        
        modify_.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                modifyARF = new ModifyAutomaticReplyFrame( AutomaticReplyPanel.this );
                modifyARF.display( null, true, false );
            }
        });
        
        delete_.addActionListener( new ActionListener()
        {

            public void actionPerformed( ActionEvent e )
            {
                deleteRowValue();
            }
            
        });
    }
  
    /**
     * Does nothing when selectedIndex is outside the list. The whole table is rebuilt so the numbers close up;
     * deleting the second of three replies leaves rows numbered 1 and 2.
     */
    public void deleteRowValue()
    {
        if ( selectedIndex < 0 || selectedIndex >= rowValues.size() )
        {
            return;
        }
        
        // Later entries shift down one index, but selectedIndex stays as it is. With three replies
        // and the third selected, the delete leaves two, and index 2 now fails the guard, so
        // Delete does nothing until another row is clicked.
        rowValues.remove(selectedIndex);
           
        reloadTableValue();
        
    }
    
    /**
     * Replaces the text at selectedIndex in place, keeping its position and number. The same guard
     * makes an empty list or an index past the end a no-op. Example: replies A, B, C with index 1
     * and text X give A, X, C.
     */
    public void modifyRowValue( String text )
    {
        if ( selectedIndex < 0 || selectedIndex >= rowValues.size() )
        {
            return;
        }
        rowValues.remove(selectedIndex);
        
        rowValues.add( selectedIndex, text );
        
        reloadTableValue();
        
    }
    
    /**
     * Appends the object and adds just one table row instead of rebuilding. Its number is the new
     * size, so with three replies the new one is shown as 4 and read back from index 3.
     */
    public void addNewRowValue( Object object )
    {
        rowValues.add(object);
        
        int rowNumber = rowValues.size();
        
        addTableRow( rowNumber, rowValues.get( rowNumber-1 ) );
    }
    
    /**
     * Clearing first is needed, since refilling alone would append a second copy of every row. The
     * rebuild renumbers the rows from 1.
     */
    private void reloadTableValue()
    {
        // clear the table 
        replyTable.clearTable();
        
        // set all value on the table
        initializeTableValue();
    }
    
    // initialize all the value from the rowValues to the table
    private void initializeTableValue()
    {
    
        // Entry i is shown with number i+1, so numbers run 1 to n with no gaps.
        for ( int i = 0; i < rowValues.size(); i++ )
        {
            
            addTableRow( i+1, rowValues.get(i) );
            
        }
    
    }
    
    // add row value 
    private void addTableRow( int rowNumber, Object object )
    {
        
        // Values must be in column order, number then object; the int is boxed to an Integer.
        List<Object> values = new ArrayList<Object>();
        values.add(rowNumber);
        values.add(object);

        replyTable.getTableModel().addRow( values.toArray() );                   
    }
    
    /* SET AND GET REPLY METHODS */
    
    public void setLeaveAndBusyReplySelected( boolean leaveAndBusyReplySelected ) 
    {
        // leaveAndBusyReply_ is created in initializeDetailPanel, so both accessors need that
        // method to have run first.
        this.leaveAndBusyReply_.setSelected( leaveAndBusyReplySelected );
    }
   
    public boolean getLeaveAndBusyReplySelected() 
    {
        return leaveAndBusyReply_.isSelected();
    }
   
    // setter and getter of the selectedObject
    public Object getSelectedObject()
    {
        return this.selectedObject;
    }
    
    public void setSelectedObject( Object selectedObject )
    {
        this.selectedObject = selectedObject;
    }
}
