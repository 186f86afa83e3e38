package com.lanremex.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip
{
	/**
	 * Zips only the folder's direct entries, named by bare file name, so the archive is flat.
	 * Failures are printed, the streams are closed, and the method returns normally.
	 */
	public static void zipFolder(File sourceFolder, String sZipFileName)
	{
		ZipOutputStream zos = null;
		BufferedInputStream inp = null;
		try
		{
			//Initiate the ZipFile
			File desZipFile=new File(sZipFileName);
			zos =new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(desZipFile)));		
			byte[] data = new byte[1000];
			String files[] = sourceFolder.list();
				
			for(int i = 0; i<files.length ; i++)
			{
				inp = new BufferedInputStream
						  (new FileInputStream(sourceFolder.getPath() 
												+ "/" + files[i]), 1000);
				zos.putNextEntry(new ZipEntry(files[i]));
				int count;
			    while((count = inp.read(data, 0, 1000)) != -1)
			    {
			    	zos.write(data, 0, count);
			    }
			    inp.close();
			    zos.closeEntry();
			}
			zos.flush();
			zos.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			IOHelper.safeClose(inp);
			IOHelper.safeClose(zos);
		}
	}
}
