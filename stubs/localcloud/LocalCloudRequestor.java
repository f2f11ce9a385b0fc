/*
 * Stand-in for the cloud storage server (it can't be had here): the SDK's client sends its calls through this
 * requestor, which carries them out on a folder of this machine, named by the system property cloud.dir (default:
 * cloud under java.io.tmpdir). It serves the calls that the vault makes: create_folder_v2, list_folder, download and
 * upload. Answers are the SDK's own models, whose toString() is their JSON.
 */
package localcloud;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LocalCloudRequestor extends HttpRequestor {
    private static final String NOT_FOUND = "{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}";
    private final File root = new File(System.getProperty("cloud.dir",
            new File(System.getProperty("java.io.tmpdir"), "cloud").getPath()));

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        // Every GET fails in this stub, where the SDK's standard requestor sends it over HTTP.
        throw new IOException("not served: " + url);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        // Every PUT fails here too instead of being sent.
        throw new IOException("not served: " + url);
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) {
        String headerArg = null;
        for (Header header : headers) {
            if (header.getKey().equals("Dropbox-API-Arg")) {
                headerArg = header.getValue();
            }
        }
        String route = url.substring(url.lastIndexOf('/') + 1);
        String contentArg = headerArg;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            // close and abort do nothing in this stub, where the SDK's requestor releases or
            // cancels its connection.
            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                // A call's argument comes in the Dropbox-API-Arg header where the body carries content.
                return answer(route, contentArg != null ? contentArg : body.toString("UTF-8"), body.toByteArray());
            }
        };
    }

    /** Carries out one call: route is the last part of its URL, arg its JSON argument, body what an upload sends. */
    protected Response answer(String route, String arg, byte[] body) throws IOException {
        String path = pathOf(arg);
        File file = new File(root, path);
        switch (route) {
            case "create_folder_v2":
                if (file.exists()) {
                    // A file already at the path is also reported as a folder conflict, unlike the
                    // server, which tags that case file.
                    return error("path/conflict/folder/", "{\".tag\":\"path\",\"path\":{\".tag\":\"conflict\",\"conflict\":{\".tag\":\"folder\"}}}");
                }
                if (!file.mkdirs()) {
                    return error("path/insufficient_space/", "{\".tag\":\"path\",\"path\":{\".tag\":\"insufficient_space\"}}");
                }
                return json(new CreateFolderResult((FolderMetadata) metadata(file, path)).toString());
            case "list_folder":
                File[] files = file.listFiles();
                if (files == null) {
                    return error("path/not_found/", NOT_FOUND);
                }
                String parent = path.endsWith("/") ? path : path + "/";
                List<Metadata> entries = new ArrayList<>();
                for (File entry : files) {
                    entries.add(metadata(entry, parent + entry.getName()));
                }
                // A listing always comes in one page with has_more false, where the server may
                // split it and return a cursor to continue.
                return json(new ListFolderResult(entries, "end", false).toString());
            case "download":
                if (!file.isFile()) {
                    return error("path/not_found/", NOT_FOUND);
                }
                return new Response(200, new FileInputStream(file),
                        Collections.singletonMap("dropbox-api-result", Collections.singletonList(metadata(file, path).toString())));
            case "upload":
                // Upload ignores the write mode in its argument and always overwrites, where the
                // server's default add mode can report a conflict.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body);
                return json(metadata(file, path).toString());
            default:
                throw new IOException("not served: " + route);
        }
    }

    private static Metadata metadata(File file, String path) {
        String id = "id:" + path.toLowerCase();
        if (file.isDirectory()) {
            return FolderMetadata.newBuilder(file.getName(), id).withPathLower(path.toLowerCase()).withPathDisplay(path).build();
        }
        Date modified = new Date(file.lastModified());
        return FileMetadata.newBuilder(file.getName(), id, modified, modified, String.format("%015x", file.lastModified()), file.length())
                .withPathLower(path.toLowerCase()).withPathDisplay(path).build();
    }

    private static String pathOf(String arg) throws IOException {
        try (JsonParser parser = new JsonFactory().createParser(arg)) {
            for (JsonToken token = parser.nextToken(); token != null; token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME && parser.getCurrentName().equals("path")) {
                    parser.nextToken();
                    return parser.getText();
                }
            }
        }
        throw new IOException("no path in " + arg);
    }

    private static Response json(String json) {
        return new Response(200, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), Collections.emptyMap());
    }

    private static Response error(String summary, String error) {
        return new Response(409, new ByteArrayInputStream(("{\"error_summary\":\"" + summary + "\",\"error\":" + error + "}")
                .getBytes(StandardCharsets.UTF_8)), Collections.emptyMap());
    }
}
