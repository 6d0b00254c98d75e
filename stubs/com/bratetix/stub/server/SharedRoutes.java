// Part of the replacement app server (see AppServer): the paths every area shares — the upload API
// (OssCache "api" mode: store a file under folder/name), the chat file download
// (AppConfig.FILE_DOWNLOAD_URL + Base64(file id)) and file delete. Stored files are also served
// back by a plain GET of their key.
package com.bratetix.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedRoutes {
    public static final String UPLOAD = "upload";
    public static final String DELETE = "upload/delete";
    public static final String DOWNLOAD = "download/";
    public static final String FILE_DOWNLOAD = "v4/file/download";

    private static final AtomicInteger counter = new AtomicInteger();

    public static void register(AppServer server) {
        // Form fields: key ("dir/name"), or folder + name; the file is the first file part (or the raw body).
        // Answers data {"url","key","name"}.
        server.route(UPLOAD, request -> {
            byte[] data = request.body;
            String filename = null;
            if (!request.files.isEmpty()) {
                AppServer.Upload upload = request.files.values().iterator().next();
                data = upload.data;
                filename = upload.filename;
            }
            if (data == null || (data.length == 0 && filename == null)) {
                return AppServer.Reply.error("400", "no file");
            }
            String key = request.param("key");
            if (key == null || key.isEmpty()) {
                String folder = request.param("folder") == null ? "upload/" : request.param("folder");
                if (!folder.isEmpty() && !folder.endsWith("/")) {
                    folder += "/";
                }
                String name = request.param("name");
                if (name == null || name.isEmpty()) {
                    name = filename != null && !filename.isEmpty() ? filename : "file_" + counter.incrementAndGet();
                }
                key = folder + name;
            }
            key = server.fileKey(key);
            server.putFile(key, data);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("url", server.fileUrl(key));
            answer.put("key", key);
            answer.put("name", key.substring(key.lastIndexOf('/') + 1));
            return AppServer.Reply.ok(answer);
        });
        // Form field key (a key, "/key" or the file's URL). Answers data {"key"}, or "404" when nothing was stored there.
        server.route(DELETE, request -> {
            String key = server.fileKey(request.param("key"));
            if (!server.removeFile(key)) {
                return AppServer.Reply.error("404", "no such file: " + key);
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("key", key);
            return AppServer.Reply.ok(answer);
        });
        // download/<Base64 of the file id>, or v4/file/download?fileid=<Base64 of the file id>
        // (AppConfig.FILE_DOWNLOAD_URL), where the file id is a key, "/key" or the file's URL.
        AppServer.Handler download = request -> {
            String encoded = request.param("fileid") != null ? request.param("fileid") : request.path.substring(DOWNLOAD.length());
            // A "+" of the Base64 text may arrive as a space (form decoding) and URL-safe text uses "-" and "_".
            encoded = encoded.replace(' ', '+').replace('-', '+').replace('_', '/');
            String fileId = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
            byte[] data = server.file(fileId);
            if (data == null) {
                return AppServer.Reply.error("404", "no such file: " + fileId).status(404);
            }
            return AppServer.Reply.file(data, fileId);
        };
        server.route(DOWNLOAD + "*", download);
        server.route(FILE_DOWNLOAD, download);
    }
}
