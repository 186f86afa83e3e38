/*
 * Checks IOHelper.copyData's offset and length handling, TextUtils size formatting and line
 * wrapping, and that Zip.zipFolder stores a folder's files under their names.
 */
package com.lanremex.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanremex.TestServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilIoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copyDataCopiesLengthBytesFromTheOffset() throws Exception {
		byte[] data = TestServer.bytes(40000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Skips 1000 bytes, copies the next 20000 and returns the count copied.
		assertEquals(20000, IOHelper.copyData(new ByteArrayInputStream(data), out, 1000, 20000, null));
		assertArrayEquals(Arrays.copyOfRange(data, 1000, 21000), out.toByteArray());

		out.reset();
		// A length of -1 copies to the end of the stream, 40000 - 10 = 39990 bytes, here through a
		// caller-supplied 100-byte buffer.
		assertEquals(39990, IOHelper.copyData(new ByteArrayInputStream(data), out, 10, -1, new byte[100]));
		assertEquals(0, IOHelper.copyData(new ByteArrayInputStream(data), out, 0, 0, null));
	}

	@Test
	public void sizesAndParagraphs() {
		// Sizes step in powers of 1024, so 512 is 0.5 kb and 1536 is 1.5 kb.
		assertEquals("0.5 kb", TextUtils.getAppropriateSize(512));
		assertEquals("1.5 kb", TextUtils.getAppropriateSize(1536));
		// 2359296 is 2.25 * 1048576, shown as Mb with two decimals when 2 is passed.
		assertEquals("2.25 Mb", TextUtils.getAppropriateSize(2359296, 2));
		assertEquals("3.0 Gb", TextUtils.getAppropriateSize(3L * 1024 * 1024 * 1024));

		// "hello world" is 11 characters, over the width of 10, so the line breaks after "hello";
		// "world foo" is 9 and stays together.
		assertEquals("hello\nworld foo", TextUtils.formParagraph("hello world foo", "\n", 10, " "));
		// A word longer than the width is cut at 10 characters.
		assertEquals("abcdefghij\nklm", TextUtils.formParagraph("abcdefghijklm", "\n", 10, " "));
		// A width of 0 leaves the text and its own newline unchanged.
		assertEquals("short\nlines", TextUtils.formParagraph("short\nlines", "\n", 0, " "));
	}

	@Test
	public void zipFolderZipsTheFolderFilesByName() throws Exception {
		File dir = tmp.newFolder("docs");
		TestServer.write(dir, "a.txt", TestServer.bytes(3000));
		TestServer.write(dir, "b.txt", TestServer.bytes(5));
		File zip = new File(tmp.getRoot(), "docs.zip");

		Zip.zipFolder(dir, zip.getPath());

		Map<String, byte[]> entries = new HashMap<>();
		try (ZipFile zf = new ZipFile(zip)) {
			for (ZipEntry e : java.util.Collections.list(zf.entries()))
				entries.put(e.getName(), zf.getInputStream(e).readAllBytes());
		}
		assertEquals(2, entries.size());
		// Comparing against a fresh TestServer.bytes(3000) relies on that helper giving the same
		// content on every call.
		assertArrayEquals(TestServer.bytes(3000), entries.get("a.txt"));
		assertArrayEquals(TestServer.bytes(5), entries.get("b.txt"));
	}
}
