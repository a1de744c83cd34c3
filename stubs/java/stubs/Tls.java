package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The TLS side of the stand-in for NetEase's servers: the sign-in page (https://auth.example/logins.jsp) on
 * 127.0.0.1:443, and the collect service (https://collect.example), whose requests go on to the HTTP side marked
 * "X-Forwarded-Proto: https". It is a plain socket listener rather than com.sun.net.httpserver, because that server
 * rewrites header names ("Set-cookie") and the app looks for "Set-Cookie" exactly. The certificate is made once per JVM
 * with the JDK's keytool, for every host name in stubs/hosts; the JVM is made to trust it the ordinary way, through
 * the javax.net.ssl.trustStore properties.
 */
final class Tls {
    private static final String PASSWORD = "vopenstub";
    private static final String KEYSTORE = "stubs.keystore";

    private Tls() {
    }

    static SSLContext context(List<String> hosts) throws Exception {
        String path = System.getProperty(KEYSTORE);
        if (path == null || !new File(path).exists()) {
            path = create(hosts);
            System.setProperty(KEYSTORE, path);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        File trust = new File(new File(path).getParentFile(), "truststore.p12");
        if (!trust.exists()) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("vopen-stub", keys.getCertificate("vopen-stub"));
            try (OutputStream out = new FileOutputStream(trust)) {
                store.store(out, PASSWORD.toCharArray());
            }
            trust.deleteOnExit();
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static String create(List<String> hosts) throws IOException, InterruptedException {
        Path dir = java.nio.file.Files.createTempDirectory("vopen-stub-tls");
        File store = dir.resolve("keystore.p12").toFile();
        dir.toFile().deleteOnExit();
        store.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : hosts) {
            san.append(",dns:").append(host);
        }
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String arg : new String[] {"-genkeypair", "-alias", "vopen-stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + hosts.get(0), "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD}) {
            cmd.add(arg);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        return store.getPath();
    }

    /** Listens on 127.0.0.1:443 and answers each connection with one response (Connection: close). */
    static ServerSocket listen(SSLContext context, ExecutorService executor) throws IOException {
        ServerSocket server = context.getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 443), 50);
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    executor.execute(() -> answer(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server;
    }

    private static void answer(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = line(in);
            String[] request = requestLine.split(" ");
            int length = 0;
            String host = "";
            StringBuilder headers = new StringBuilder();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                } else if (lower.replace(" ", "").equals("expect:100-continue")) {
                    s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    continue;
                } else if (lower.startsWith("host:")) {
                    host = lower.substring(5).trim().replaceFirst(":\\d+$", "");
                }
                if (!lower.startsWith("connection:")) {
                    headers.append(header).append("\r\n");
                }
            }
            // Only a body sized by Content-Length is read, so a chunked request body is not
            // decoded here, unlike in a full HTTP server.
            byte[] data = in.readNBytes(length);
            if (!host.equals("auth.example")) {
                relay(s, requestLine, headers.toString(), data);
                return;
            }
            Map<String, String> form = new LinkedHashMap<String, String>();
            Call.decodeForm(new String(data, StandardCharsets.ISO_8859_1), form);
            String path = request.length > 1 ? request[1] : "/";
            if (path.contains("?")) {
                Call.decodeForm(path.substring(path.indexOf('?') + 1), form);
                path = path.substring(0, path.indexOf('?'));
            }
            String[] answer = StubServer.signIn(request[0], path, form);
            byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(answer[0]).append("\r\n");
            head.append("Content-Type: text/html; charset=utf-8\r\n");
            if (answer[1] != null) {
                head.append("Set-Cookie: NTES_SESS=").append(answer[1]).append("; Path=/\r\n");
            }
            head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request or handshake: nothing to answer
        }
    }

    /**
     * Hands a request for another host (the collect service) to the HTTP side on 127.0.0.1:80, marked as having come
     * over TLS, and copies the answer back.
     */
    private static void relay(Socket client, String requestLine, String headers, byte[] data) throws IOException {
        try (Socket plain = new Socket("127.0.0.1", 80)) {
            OutputStream out = plain.getOutputStream();
            out.write((requestLine + "\r\n" + headers + "X-Forwarded-Proto: https\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.flush();
            plain.getInputStream().transferTo(client.getOutputStream());
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
