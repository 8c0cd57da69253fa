package org.jivesoftware.ui.components.table;

/**
 * Package-private, so only types in this package can implement or use it. Painting uses
 * getEffectiveAlpha, which may differ from getAlpha when the alpha is inherited.
 */
interface AlphaPaintable {

    /** Returns the current alpha value. */
    public float getAlpha();
    
    /** 
     * Sets the current alpha to the given value. Values < 1 indicate 
     * transparency.
     *  
     * @param alpha the new alpha value
     */
    public void setAlpha(float alpha);
    
    /**
     * Returns a flag indicating whether the alpha value is inherited
     * from the current context.
     * 
     * @return whether this alpha is context sensitive. 
     */
    public boolean isInheritAlpha();
    
    /** 
     * Sets the flag to indicate if the alpha value is inherited from
     * context.
     *  
     * @param inheritAlpha whether the alpha is inherited
     */
    public void setInheritAlpha(boolean inheritAlpha);

    /**
     * Returns the effective alpha value to use in painting.
     * 
     * @return the effective alpha to use in painting.
     * @see #getAlpha() 
     * @see #setInheritAlpha(boolean)
     */
    public float getEffectiveAlpha();
}
