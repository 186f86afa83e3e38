/*
 * Stand-in for the outside servers that the applets talk to: the upload server (each skin's upload
 * URL and resume-check URL in conf/*Config) and the SOAP zip service (ws/UploaderWSManager,
 * GoSendExWeb.asmx). Run as: java stubs/UploadServer.java PORT DIR
 *
 * Requests are routed on the last segment of the path, so one server answers every skin and scope:
 * a name containing "Resume" is a resume check, one ending in ".asmx" is SOAP, any other POST is an
 * upload. Hosts such as the zip service's reach it through -Dhttp.proxyHost/-Dhttp.proxyPort on the
 * applet's JVM. Files are stored under DIR/<uploadId>/<relativePath>/<fileName>; the partition
 * counts and upload lists live in memory.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class UploadServer {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final File dir;
    /** Partitions received so far, by stored file. */
    private final Map<File, Integer> partitions = new HashMap<>();
    private final Map<File, String> fileIds = new HashMap<>();
    /** The first uploadId seen with each upload list. */
    private final Map<String, String> uploadLists = new HashMap<>();

    UploadServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        UploadServer stub = new UploadServer(new File(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("UploadServer on port " + args[0] + ", storing in " + stub.dir.getAbsolutePath());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String answer;
        String contentType = "text/plain; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (name.endsWith(".asmx")) {
                answer = soap(body);
                contentType = "application/soap+xml; charset=utf-8";
            } else if (!"POST".equals(ex.getRequestMethod())) {
                answer = "error:POST expected";
            } else {
                Map<String, byte[]> form = parseForm(ex.getRequestHeaders().getFirst("Content-Type"), body);
                answer = name.contains("Resume") ? resume(form) : upload(form);
            }
        } catch (Exception e) {
            answer = "error:" + e;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits a multipart/form-data body into its parts, by field name. */
    static Map<String, byte[]> parseForm(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0)
                continue;
            Matcher m = PART_NAME.matcher(part.substring(0, headEnd));
            if (m.find())
                form.put(m.group(1), part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String field(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private File target(Map<String, byte[]> form) {
        File folder = new File(dir, field(form, "uploadId"));
        if (field(form, "relativePath") != null)
            folder = new File(folder, field(form, "relativePath"));
        return new File(folder, field(form, "fileName"));
    }

    private String fileId(File f) {
        return fileIds.computeIfAbsent(f, k -> String.valueOf(fileIds.size() + 1));
    }

    private String upload(Map<String, byte[]> form) throws IOException {
        File f = target(form);
        int index = Integer.parseInt(field(form, "partitionIndex"));
        int received = partitions.getOrDefault(f, 0);
        log("upload", form, f, "partition " + index + " of " + field(form, "partitionCount"));
        if (index != 0 && index != received)
            return "error:partition " + index + " out of order, " + received + " received";
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f, index != 0)) {
            os.write(form.get("file"));
        }
        partitions.put(f, index + 1);
        return "fileId:" + fileId(f);
    }

    private String resume(Map<String, byte[]> form) {
        String uploadId = field(form, "uploadId");
        String list = field(form, "uploadList");
        if (list != null) {
            log("resume list", form, null, "");
            return "uploadId:" + uploadLists.computeIfAbsent(list, k -> uploadId);
        }
        if ("YES".equals(field(form, "checkFolder"))) {
            log("resume folder", form, null, "");
            boolean zipped = new File(new File(dir, uploadId), field(form, "fileName") + ".zip").isFile();
            return "folderComplete:" + (zipped ? "YES" : "NO");
        }
        File f = target(form);
        log("resume file", form, f, "");
        if (f.isFile() && f.length() == Long.parseLong(field(form, "fileLength")))
            return "error:duplicate";
        return "fileId:" + fileId(f) + "\r\npartitionIndex:" + partitions.getOrDefault(f, 0);
    }

    private String soap(byte[] body) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        String folderName = doc.getElementsByTagName("sFolderName").item(0).getTextContent();
        String uploadId = doc.getElementsByTagName("sUploadId").item(0).getTextContent();
        File folder = new File(new File(dir, uploadId), folderName);
        File zip = new File(folder.getPath() + ".zip");
        String method = doc.getElementsByTagName("zipFolder").getLength() > 0 ? "zipFolder" : "isZipComplete";
        System.out.println("soap " + method + " uploadId=" + uploadId + " folder=" + folderName);
        boolean result = zip.isFile();
        if (method.equals("zipFolder")) {
            result = folder.isDirectory();
            if (result)
                zip(folder, zip);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    /** Zips every file under folder, named by its path inside folder; the zip appears when whole. */
    private static void zip(File folder, File zip) throws IOException {
        Path root = folder.toPath();
        File part = new File(zip.getPath() + ".part");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(part))) {
            for (Path p : files) {
                zos.putNextEntry(new ZipEntry(root.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, zos);
                zos.closeEntry();
            }
        }
        Files.move(part.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void log(String kind, Map<String, byte[]> form, File f, String partition) {
        String fileName = field(form, "fileName");
        System.out.println(kind + " uploadId=" + field(form, "uploadId") + (f != null ? " file=" + f : fileName != null ? " " + fileName : "")
                + (partition.isEmpty() ? "" : " " + partition));
    }
}
