/*
 * Static file and stream helpers: splitting a file name at its last dot, moving or deleting a
 * folder's direct entries, copying bytes or characters with an optional offset and length limit,
 * and closing streams while ignoring errors. copyData(File, File, ...) opens streams and delegates
 * to the stream copyData, which holds the shared copy loop. The two folder methods try every
 * entry, collect each failure, and throw one IOException at the end.
 */
package com.lanremex.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IOHelper
{
	public static String getFileExtension(File file)
	{
		return getFileExtension(file.getName());
	}

	public static String getFileExtension(String fileName)
	{
		String extension = null;
		// Only the last dot counts: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name."
		// or "name" give null.
		int lastDotIndex = fileName.lastIndexOf(".");
		if(lastDotIndex!=-1 && lastDotIndex<fileName.length()-1)
			extension = fileName.substring(lastDotIndex + 1);
		return extension;
	}
	
	public static String getFileTitle(File file)
	{
		return getFileTitle(file.getName());
	}

	public static String getFileTitle(String fileName)
	{
		String title = null;
		int lastDotIndex = fileName.lastIndexOf(".");
		// Mirrors getFileExtension: "a.tar.gz" gives "a.tar", ".bashrc" gives an empty title, and
		// a name with no dot or a trailing dot comes back whole.
		if (lastDotIndex != -1 && lastDotIndex < fileName.length() - 1)
		{
			title = fileName.substring(0, lastDotIndex);
		}
		else
			title = fileName;

		return title;
	}


	/**
	 * Moves all files from the source folder to the destination folder.
	 * There is no logic to recognize when a previous attempt to move the folder
	 * has been done, so you might get IOException
	 * "ERROR: file rename failed..." if the destination folder is not clean.
	 * 
	 * @param folderSrc
	 * @param folderDst
	 * @return array of destination files
	 * @throws IOException
	 *             if at least one file has not been moved.
	 */
	public static File[] moveFolderContent(File folderSrc, File folderDst)
			throws IOException
	{
		File[] filesDst = null;
		// listFiles() returns null for a path that is not a readable directory; the method then
		// returns null without throwing.
		File[] filesSrc = folderSrc.listFiles();
		StringBuffer errors = null;
		if (filesSrc != null)
		{
			filesDst = new File[filesSrc.length];
			int i;
			for (i = 0; i < filesSrc.length; i++)
			{
				File fileSrc = filesSrc[i];
				File fileDst;
				// The target is stored before the rename, so the returned array names every
				// intended destination, including ones whose move failed.
				filesDst[i] = fileDst = new File(folderDst, fileSrc.getName());
				if (!fileSrc.renameTo(fileDst))
				{
					if (errors == null)
						errors = new StringBuffer();
					errors.append("ERROR: file rename failed: fileSrc="
							+ fileSrc + ", fileDst=" + fileDst + "\r\n");
				}
			}
		}
		if (errors != null)
			throw new IOException(errors.toString());
		return filesDst;
	}


	public static void clearFolderContent(File folder) throws IOException
	{
		// A failed delete, such as on a non-empty subfolder, is logged and the loop goes on to the
		// remaining entries.
		File[] files = folder.listFiles();
		StringBuffer errors = null;
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].delete())
				{
					if (errors == null)
						errors = new StringBuffer();
					errors
							.append("ERROR: file delete failed:"
									+ files[i].getAbsolutePath() + "\r\n");
				}
			}
		}
		if (errors != null)
			throw new IOException(errors.toString());
	}

	public static long copyData(InputStream in, OutputStream out)
			throws IOException
	{
		return copyData(in, out, 0, -1, null);
	}
	
	public static long copyData(InputStream in, OutputStream out, long off, long len, byte[] buf) 
	throws IOException
	{
		long total = 0;
		if(off>0)
			in.skip(off);
		if(buf==null)
			buf = new byte[16*1024];
		// A negative len copies to the end of the stream; len 0 returns 0 without reading. With
		// len 20000 and the 16 KB buffer, the first pass writes 16384 and leaves 3616, the second
		// writes only 3616 of what it read and stops, and the unwritten rest of that read is
		// already consumed from in.
		for(int read; len!=0 && (read=in.read(buf))!=-1; )
		{
			int write = len<0? read: (len-read>0?read: (int)len);
			out.write(buf, 0, write);
			total += write;
			len -= write;
		}
		return total;
	}

	public static long copyData(Reader in, Writer out, long off, long len, char[] buf) 
	throws IOException
	{
		long total = 0;
		if(off>0)
			in.skip(off);
		if(buf==null)
			buf = new char[8192];
		for(int read; len!=0 && (read=in.read(buf))!=-1; )
		{
			// Same cap as the byte version, written the other way round: when a read exceeds the
			// remaining len, only len chars are written, so len reaches 0 and ends the loop.
			int write = len<0? read: (read-len>0?(int)len: read);
			out.write(buf, 0, write);
			total += write;
			len -= write;
		}
		return total;
	}

	public static void copyFile(File fileSrc, File fileDst) 
	throws IOException
	{
		FileInputStream in = null;

		BufferedInputStream bin = null;
		FileOutputStream out = null;
		BufferedOutputStream bout = null;
		try
		{
			// The raw streams are assigned inside the constructor calls so the finally block can
			// close them as well.
			bin = new BufferedInputStream(in = new FileInputStream(fileSrc));
			bout = new BufferedOutputStream(out = new FileOutputStream(fileDst));
			byte[] buf = new byte[8192];
			for (int read; (read = bin.read(buf)) != -1;)
			{
				bout.write(buf, 0, read);
			}
			// Flushed here, so a failed final write reaches the caller.
			bout.flush();
		}
		finally
		{
			// Each close has its own try, so a stream left null by a failed open, or a failing
			// close, does not skip the rest. bout closes before out.
			try
			{bin.close();}
			catch(Exception ex)
			{ }
			try
			{in.close();}
			catch(Exception ex)
			{ }
			try
			{bout.close();}
			catch(Exception ex)
			{ }
			try
			{out.close();}
			catch(Exception ex)
			{ }
		}

	}

	/**
	 * Opening out creates or truncates the file before any copying; if that open fails, the
	 * finally block still closes inStr.
	 */
	public static long copyData(File in, File out, long off, long len, byte[] buf) 
	throws IOException
	{
		FileInputStream inStr = null;
		FileOutputStream outStr = null;
		try
		{
			inStr = new FileInputStream(in);
			outStr = new FileOutputStream(out);
			return copyData(inStr, outStr, off, len, buf);
		}
		finally
		{
			try{inStr.close();}catch(Exception ex){}
			try{outStr.close();}catch(Exception ex){}
		}
	}

	/**
	 * Whole-file copy with no offset, no length limit and the default 16 KB buffer.
	 */
	public static long copyData(File in, File out) 
	throws IOException
	{
		return copyData(in, out, 0, -1, null);
	}

	/**
	 * Null-tolerant close that swallows any failure, so it can sit in a finally block without
	 * masking an earlier exception.
	 */
	public static void safeClose(InputStream in)
	{
		if(in!=null)
		try
		{in.close();}
		catch(Exception ignore)
		{}
	}

	public static void safeClose(OutputStream out)
	{
		if(out!=null)
		try
		{out.close();}
		catch(Exception ignore)
		{}
	}

	public static void safeClose(Reader in)
	{
		if(in!=null)
		try
		{in.close();}
		catch(Exception ignore)
		{}
	}

	public static void safeClose(Writer out)
	{
		if(out!=null)
		try
		{out.close();}
		catch(Exception ignore)
		{}
	}

}
