package org.jivesoftware.ui.components.ui.design;

import dtv.util.config.ISavableConfig;

/**
 * Defines the layout attributes for an IComponentDesign
 * 
 */
public interface ILayoutLocation extends ISavableConfig, Comparable<ILayoutLocation> {

    /**
     * Sets the row for the component
     * 
     * @param row
     */
    public abstract void setRow(Integer row);

    /**
     * Sets the column for the component
     * 
     * @param column
     */
    public abstract void setColumn(Integer column);

    /**
     * Sets the number of columns the component will span
     * 
     * @param span
     */
    public abstract void setColumnSpan(Integer span);

    /**
     * Gets the row for the component
     * 
     * @return
     */
    public abstract Integer getRow();

    /**
     * Gets the column for the component
     * 
     * @return
     */
    public abstract Integer getColumn();

    /**
     * Gets the number of rows the component will span
     * 
     * @return
     */
    public abstract Integer getRowSpan();

    /**
     * Sets the number of rows the component will span
     * 
     * @param column
     */
    public abstract void setRowSpan(Integer column);

    /**
     * Gets the number of columns the component will span
     * 
     * @return
     */
    public abstract Integer getColumnSpan();

}
