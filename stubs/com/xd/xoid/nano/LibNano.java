// Stand-in for the maker's library com.xd.xoid.nano (LibNano): a small local HTTP server on
// 127.0.0.1 that serves the app's private files read-only (GET /<path under filesDir>).
package com.xd.xoid.nano;

import android.app.Application;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LibNano {
    private static final Map<Integer, ServerSocket> servers = new HashMap<Integer, ServerSocket>();
    private static final Map<Integer, File> roots = new java.util.concurrent.ConcurrentHashMap<Integer, File>();

    /** Starts the server once per port; a port in use is logged and skipped. */
    public static synchronized void start(Application app, int port) {
        roots.put(port, app.getFilesDir()); // 同一进程里新的 Application（测试）换成它的目录
        if (servers.containsKey(port)) return;
        final int p = port;
        final ServerSocket server;
        try {
            server = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Log.w("LibNano", "port " + port + " not available: " + e.getMessage());
            return;
        }
        servers.put(port, server);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket s = server.accept();
                        try {
                            serve(roots.get(p), s);
                        } finally {
                            s.close();
                        }
                    } catch (IOException e) {
                        // closed or one bad client: keep serving while open
                    }
                }
            }
        }, "LibNano-" + port);
        t.setDaemon(true);
        t.start();
    }

    private static void serve(File root, Socket s) throws IOException {
        s.setSoTimeout(5000);
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        String line = in.readLine();
        if (line == null) return;
        while (true) {
            String h = in.readLine();
            if (h == null || h.isEmpty()) break;
        }
        String[] parts = line.split(" ");
        OutputStream out = s.getOutputStream();
        if (parts.length < 2 || !parts[0].equals("GET")) {
            reply(out, 405, "text/plain", "method not allowed".getBytes("UTF-8"));
            return;
        }
        String path = URLDecoder.decode(parts[1].split("\\?")[0], "UTF-8");
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
            reply(out, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        byte[] data = new byte[(int) f.length()];
        InputStream fin = new FileInputStream(f);
        try {
            int off = 0, n;
            while (off < data.length && (n = fin.read(data, off, data.length - off)) > 0) off += n;
        } finally {
            fin.close();
        }
        reply(out, 200, "application/octet-stream", data);
    }

    private static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
