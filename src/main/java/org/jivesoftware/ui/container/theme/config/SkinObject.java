/*
 * Describes one skin pack: its name, version fields, id, type, index, hot flag, preview and a list
 * of backgrounds. Only the first background feeds the derived values. getColor turns its hex color
 * into a Color. getPath resolves its main file through SkinHelper using the pack's type and index,
 * and getImage loads that path as a URL into an image.
 */
package org.jivesoftware.ui.container.theme.config;

import java.awt.Color;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.helper.SkinHelper;

public class SkinObject
{
	private String packName = null; 
	private String packMinVer = null; 
	private String packVersion = null; 
	private String packID = null;
	
	private List<SkinBackground> backgroundList = new ArrayList<>();
	
	private int index;

	private String preview; 
	
	private boolean hot;
	
	private String type;

    public Color getColor()
    {
		// With no backgrounds the color falls back to black rather than failing.
		if (backgroundList.isEmpty())
		{
			return Color.BLACK;
		}

		String color = backgroundList.get(0).getColor();
	    
		return ColorUtil.hex2Rgb(color);
    }
    
    public Image getImage()
    {
    	try
		{
			String path = getPath();
			
			// A null or empty path, including the empty-list case of getPath, yields no image.
			if(!ModelUtil.hasLength(path))
			{
				return null;
			}
			
			URL url = new URL(path);
			
			return new ImageIcon(url).getImage();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
    	
    	return null;
    }
    
	public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

	public List<SkinBackground> getBackgroundList()
	{
		return backgroundList;
	}

	public void setBackgroundList(List<SkinBackground> backgroundList) 
	{
		// The given list is kept as is, so later changes to it show through getColor and getPath.
		this.backgroundList = backgroundList;
	}

	public SkinObject()
	{
	}
	
	public String getPackName()
	{
		return packName;
	}
	
	public void setPackName(String packName)
	{
		this.packName = packName;
	}

	public String getPackMinVer()
	{
		return packMinVer;
	}
	
	public void setPackMinVer(String packMinVer)
	{
		this.packMinVer = packMinVer;
	}

	public String getPackVersion()
	{
		return packVersion;
	}
	
	public void setPackVersion(String packVersion)
	{
		this.packVersion = packVersion;
	}

	public String getPackID()
	{
		return packID;
	}
	
	public void setPackID(String packID)
	{
		this.packID = packID;
	}
    
	public void setPreview(String preview)
	{
		this.preview = preview;
	}
	
	public ImageIcon getPreview()
	{
		// A new icon is built from the stored preview string on every call.
		return new ImageIcon(preview);
	}
	
	public void setHot(boolean hot)
	{
		this.hot = hot;
	}
	
	public boolean isHot()
	{
		return this.hot;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public String getPath()
	{
		if (backgroundList.isEmpty())
		{
			return null;
		}

		String mainfile = backgroundList.get(0).getMainfile();
		
		String path = null;
		
		try
		{
			// Type and index go into the lookup, so they must be set before this call; any
			// exception is printed and leaves path null.
			path = SkinHelper.getInstance().loadResource(mainfile, this.type, getIndex());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return path;
	}
}
