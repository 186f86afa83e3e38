/*
 * Checks the two HTTP uploader implementations against the local test server, and the rate
 * averaging in TransferProgress. The send helper sets up an uploader with one 500-byte slice of a
 * file and a few request fields, and has its listener log outcomes into the shared events list.
 * The first test runs each implementation once with a 200 answer and once with a 500 answer, and
 * inspects what the server got and what the listener logged.
 */
package com.lanremex.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanremex.TestServer;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpUploaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled by the listener in send with "finished" or the failure exception; cleared before each
	 * upload so the assertions see only that upload's outcome.
	 */
	private final List<Object> events = new ArrayList<>();

	/**
	 * Builds one HttpUploadFile covering offset 300 and length 500 of the file, sent as part.bin
	 * in the "file" field, and returns upload()'s result; fileId is mapped to null, which the test
	 * expects to be left out of the request.
	 */
	private boolean send(AbstractHttpUploader uploader, File file, StringBuffer content) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("uploadId", "42");
		params.put("fileId", null);
		HttpUploadFile huf = new HttpUploadFile();
		huf.setPath(file.getAbsolutePath());
		huf.setFilename("part.bin");
		huf.setName("file");
		huf.setOffset(300);
		huf.setLength(500);
		uploader.setUrl(new URL("http://localhost:52860/www/UploaderUpload.aspx"));
		uploader.setRequestProperties(new HashMap<>());
		uploader.setRequestParameters(params);
		uploader.setFiles(new HttpUploadFile[] { huf });
		uploader.setResponseContent(content);
		uploader.setResponseHeaderFields(new AttributeSet());
		uploader.setListener(new HttpUploaderListener() {
			public void httpUploaderUploadStarted(AbstractHttpUploader u, long offset) { }
			public void httpUploaderProgressChanged(AbstractHttpUploader u, long transferred, long total) {
				// Any progress report with transferred above total fails the assertion inside the
				// callback.
				assertTrue(transferred <= total);
			}
			public void httpUploaderUploadFinished(AbstractHttpUploader u) { events.add("finished"); }
			public void httpUploaderUploadFailed(AbstractHttpUploader u, Exception e) { events.add(e); }
			public void httpUploaderDuplicateFile(AbstractHttpUploader u) { }
		});
		return uploader.upload();
	}

	@Test
	public void bothUploadersSendTheFieldsAndThePartitionAndFailOnAnErrorStatus() throws Exception {
		TestServer server = TestServer.start();
		byte[] data = TestServer.bytes(1000);
		File file = TestServer.write(tmp.getRoot(), "data.bin", data);
		// Each implementation is built through its no-argument constructor, and the server is
		// reset at the start of every pass because the previous pass leaves the status at 500.
		for (Class<?> type : new Class<?>[] { UrlConnectionHttpUploader.class, SocketHttpUploader.class }) {
			// Clearing the recorded requests makes get(0) this pass's upload.
			server.requests.clear();
			server.status = 200;
			server.responder = r -> "fileId:9";
			events.clear();
			StringBuffer content = new StringBuffer();
			assertTrue(type.getName(), send((AbstractHttpUploader) type.getDeclaredConstructor().newInstance(), file, content));
			TestServer.Request r = server.requests.get(0);
			assertEquals("42", r.fields.get("uploadId"));
			assertFalse(r.fields.containsKey("fileId"));
			assertEquals("part.bin", r.fileName);
			// Offset 300 and length 500 select bytes 300 through 799, so only that slice of the
			// 1000-byte file reaches the server.
			assertArrayEquals(Arrays.copyOfRange(data, 300, 800), r.file);
			assertEquals("fileId:9", content.toString());
			assertEquals(List.of("finished"), events);

			// A 500 status makes upload return false and hands the listener a BadResponseException
			// instead of logging "finished", so it is the first event.
			server.status = 500;
			events.clear();
			assertFalse(type.getName(), send((AbstractHttpUploader) type.getDeclaredConstructor().newInstance(), file, new StringBuffer()));
			assertEquals("500", ((BadResponseException) events.get(0)).getHttpCode());
		}
	}

	@Test
	public void transferProgressAveragesTheLastRatesAndGivesTheTimeLeft() {
		TransferProgress tp = new TransferProgress();
		// Keeps a window of the last three rates.
		tp.setRatesLength(3);
		// With no rate or byte counts set yet, the time left is -1.
		assertEquals(-1, tp.getTimeLeft());
		tp.setRate(100);
		tp.setRate(200);
		// Only two rates so far, so the average is (100 + 200) / 2 = 150.
		assertEquals(150, tp.getRate());
		tp.setRate(300);
		tp.setRate(700);
		// The fourth rate pushes out 100, leaving 200, 300 and 700, which average to 1200 / 3 =
		// 400.
		assertEquals(400, tp.getRate());
		tp.setBytesTotal(10000);
		tp.setBytesTransferred(2000);
		// 10000 - 2000 = 8000 bytes remain, 8000 / 400 = 20, and the expected 20000 is that figure
		// times 1000.
		assertEquals(20000, tp.getTimeLeft());
	}
}
