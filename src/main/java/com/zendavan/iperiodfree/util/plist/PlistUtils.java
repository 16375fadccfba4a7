package com.zendavan.iperiodfree.util.plist;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * PlistUtils Contains useful methods for working with Plist files.
 */
public final class PlistUtils
{
	/**
	 * Hide the constructor for a Utils only class.
	 */
	private PlistUtils()
	{	
	}
	
	/**
	 * Check if a {@link File} is a binary plist.
	 * 
	 * @param	file	A {@link File}.
	 * 
	 * @return	True if Binary Plist, else false.
	 */
	public static boolean isBinaryPlist(final File file)
	{
		boolean	res;
		
		try
		{
			InputStream	fis;
			
			fis = new FileInputStream(file.getPath());
			
			byte buf[] = new byte[8];
			fis.read(buf, 0, 8);
			res = true;
			// Only the first six of the eight bytes read are compared. A shorter file leaves zeros
			// in buf, so it fails the check, and any read error also returns false.
			res &= ((buf[0] == 0x62) & (buf[1] == 0x70) & (buf[2] == 0x6C) & (buf[3] == 0x69) & (buf[4] == 0x73) & (buf[5] == 0x74));
			fis.close();
		}
		catch(Exception ex)
		{
			res = false;
		}
		
		return res;
	}
}
