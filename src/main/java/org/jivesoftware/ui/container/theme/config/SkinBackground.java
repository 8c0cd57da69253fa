/*
 * Holds the settings of one skin background as plain string properties: a preview, a main file,
 * two locations, a background style and a color, each null until set. SkinObject reads only the
 * main file and color of the first entry in its list.
 */
package org.jivesoftware.ui.container.theme.config;

public class SkinBackground
{
	
	private String preview = null; 
	private String mainfile = null;
	private String mainloc  = null;
	private String aioloc   = null;
	private String bkgstyle = null;
	private String color = null;
	
	public SkinBackground()
	{
		
	}
		
	public String getPreview()
	{
		return preview;
	}
	
	public void setPreview(String preview)
	{
		this.preview = preview;
	}
	
	public String getMainfile()
	{
		return mainfile;
	}
	
	public void setMainfile(String mainfile)
	{
		this.mainfile = mainfile;
	}

	public String getMainloc()
	{
		return mainloc;
	}
	
	public void setMainloc(String mainloc)
	{
		this.mainloc = mainloc;
	}

	public String getAioloc()
	{
		return aioloc;
	}
	
	public void setAioloc(String aioloc)
	{
		this.aioloc = aioloc;
	}

	public String getBkgstyle()
	{
		return bkgstyle;
	}
	
	public void setBkgstyle(String bkgstyle)
	{
		this.bkgstyle = bkgstyle;
	}

	public String getColor()
	{
		return color;
	}
	public void setColor(String color)
	{
		this.color = color;
	}

}
