/*
 * StubBackend: a small stand-in for the app's account/backup backend, for local runs and tests.
 * It serves the pages ServerComm calls under /iperiod/ and keeps whatever it is given (accounts,
 * tokens, session reports, uploaded backups) in memory; backups are also written to the data
 * directory. It is NOT the real server: no e-mail is sent (the verification link is printed to
 * stdout instead), passwords are kept in memory as given, and nothing but backups survives a restart.
 *
 * Replies are text lines, fields separated by |0^0|; first line "0" = success, else an error
 * number: 1000 malformed request, 1001 bad login, 1002 unknown token, 1003 CRC mismatch,
 * 1004 unknown verification code, 1008 e-mail taken, 1111 device taken, 11011 not verified.
 *
 * Run: java stubs/server/backend/StubBackend.java [port=8765] [dataDir=target/stub-data]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class StubBackend {
    private static final String SEP = "|0^0|";
    private static final String NO_BACKUP = "0" + SEP + "-1" + SEP + "0";
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Account {
        String email, passwd, deviceId, code;  // passwd kept as given: this is a stub
        Map<String, String> fields;             // the other setup form fields (gdr, dn, tzgmtoff, ...)
        boolean verified;
        byte[] backup;                          // last uploaded archive, with its recs/flags/timestamp
        long backupTs;
        int recs, flags;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dataDir;
    // All state below is guarded by "this".
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // key: normalized e-mail
    private final Map<String, String> codes = new HashMap<>();             // verification code -> key
    private final Map<String, String[]> tokens = new HashMap<>();          // token -> {key, device id}
    private final List<Map<String, String>> sessionStarts = new ArrayList<>();
    private final List<Map<String, String>> sessionStops = new ArrayList<>();
    private final List<Map<String, String>> resets = new ArrayList<>();
    private final Map<String, String> alertDates = new LinkedHashMap<>();

    private StubBackend(HttpServer server, ExecutorService pool, File dataDir) {
        this.server = server;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1:port (0 = any free port), creates dataDir and starts serving. */
    public static StubBackend start(int port, File dataDir) throws IOException {
        Files.createDirectories(dataDir.toPath());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        StubBackend stub = new StubBackend(http, pool, dataDir);
        http.createContext("/iperiod/", stub::handle);
        http.setExecutor(pool);
        http.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    // ---- read-only snapshots for tests ----
    public synchronized List<Map<String, String>> sessionStarts() { return List.copyOf(sessionStarts); }
    public synchronized List<Map<String, String>> sessionStops() { return List.copyOf(sessionStops); }
    public synchronized List<Map<String, String>> resets() { return List.copyOf(resets); }
    public synchronized Map<String, String> alertDates() { return Collections.unmodifiableMap(new LinkedHashMap<>(alertDates)); }

    /** The stored backup bytes of that account, or null. */
    public synchronized byte[] backupOf(String email) {
        Account a = accounts.get(key(email));
        return a == null || a.backup == null ? null : a.backup.clone();
    }

    /** The pending verification code of that account (null once verified or if unknown). */
    public synchronized String verificationCodeOf(String email) {
        Account a = accounts.get(key(email));
        return a == null || a.verified ? null : a.code;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring("/iperiod/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String reply;
            switch (page) {
                case "isetup_and.php": reply = setup(p, ex.getRequestHeaders().getFirst("Host")); break;
                case "verify.php": reply = verify(p.get("code")); break;
                case "ilogin_and.php": reply = login(p); break;
                case "ilogout.php": reply = logout(p); break;
                case "ireset.php": reply = reset(p); break;
                case "ipo9.php": reply = sessionStart(p); break;
                case "ipc.php": record(sessionStops, p); reply = "0\n"; break;
                case "check_sync.php": reply = backupLine(p.get("tok")); break;
                case "ou_ar_auto_and.php": reply = upload(type, body); break;
                case "emailalerts_and.php": reply = alert(p); break;
                case "irestore_and.php":
                    byte[] data = restore(p.get("tok"));
                    send(ex, 200, "application/octet-stream", data == null ? new byte[0] : data);
                    return;
                default:
                    send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", ("error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- pages ----
    private synchronized String setup(Map<String, String> p, String host) {
        String email = p.getOrDefault("email", "").trim();
        String id = p.getOrDefault("id", "");
        if (email.isEmpty() || p.getOrDefault("passwd", "").isEmpty()) return "1000\n";
        if (accounts.containsKey(key(email))) return "1008\n";
        for (Account other : accounts.values()) {
            if (!id.isEmpty() && id.equals(other.deviceId)) return "1111\n";
        }
        Account a = new Account();
        a.email = email;
        a.passwd = p.get("passwd");
        a.deviceId = id;
        a.fields = new LinkedHashMap<>(p);
        a.fields.remove("passwd");
        a.code = randomString(32);
        accounts.put(key(email), a);
        codes.put(a.code, key(email));
        String where = host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
        System.out.println("verification link for " + email + ": http://" + where + "/iperiod/verify.php?code=" + a.code);
        return "0\ncreated\n";
    }

    private synchronized String verify(String code) {
        String k = code == null ? null : codes.remove(code);
        if (k == null) return "1004\nunknown verification code\n";
        Account a = accounts.get(k);
        a.verified = true;
        return "verified " + a.email + "\n";
    }

    private synchronized String login(Map<String, String> p) {
        Account a = accounts.get(key(p.get("email")));
        if (a == null || !a.passwd.equals(p.get("passwd"))) return "1001\n";
        if (!a.verified) return "11011\n";
        String tok = randomString(32);
        tokens.put(tok, new String[] {key(a.email), p.getOrDefault("id", "")});
        return "0\n" + tok + "\n";
    }

    private synchronized String logout(Map<String, String> p) {
        Account a = accounts.get(key(p.get("email")));
        if (a == null || !a.passwd.equals(p.get("passwd"))) return "1001\n";
        String id = p.getOrDefault("id", "");
        for (Iterator<String[]> it = tokens.values().iterator(); it.hasNext(); ) {
            String[] t = it.next();
            if (t[0].equals(key(a.email)) && t[1].equals(id)) it.remove();
        }
        return "0\n";
    }

    private synchronized String reset(Map<String, String> p) {
        System.out.println("password reset requested for " + p.getOrDefault("email", ""));
        record(resets, p);
        return "0\n";
    }

    private synchronized String sessionStart(Map<String, String> p) {
        record(sessionStarts, p);
        return "0\n0\n\n\n" + backupLine(p.get("i"));
    }

    private synchronized void record(List<Map<String, String>> list, Map<String, String> p) {
        list.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
    }

    private synchronized String backupLine(String tok) {
        Account a = accountOf(tok);
        if (a == null || a.backup == null) return NO_BACKUP + "\n";
        return a.backupTs + SEP + a.recs + SEP + a.flags + "\n";
    }

    private synchronized String alert(Map<String, String> p) {
        Account a = accountOf(p.get("tok"));
        if (a == null) return "1002\n";
        if (p.get("e") == null) return "1000\n";
        alertDates.put(a.email, p.get("e"));
        return "0\n";
    }

    private synchronized byte[] restore(String tok) {
        Account a = accountOf(tok);
        return a == null ? null : a.backup;
    }

    private String upload(String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = parseMultipart(contentType, body);
        if (parts == null) return "1000\n";
        synchronized (this) {
            Account a = accountOf(text(parts.get("tok")));
            if (a == null) return "1002\n";
            byte[] file = parts.get("uploadedfile");
            int recs, flags;
            long crc;
            try {
                recs = Integer.parseInt(text(parts.get("recs")).trim());
                flags = Integer.parseInt(text(parts.get("flgs")).trim());
                crc = Long.parseLong(text(parts.get("crc")).trim());
                if (file == null) return "1000\n";
            } catch (NumberFormatException | NullPointerException e) {
                return "1000\n";
            }
            CRC32 c = new CRC32();
            c.update(file);
            if (c.getValue() != crc) return "1003\n";
            Files.write(new File(dataDir, a.email.replaceAll("[^A-Za-z0-9._@-]", "_") + ".ar").toPath(), file);
            a.backup = file;
            a.recs = recs;
            a.flags = flags;
            a.backupTs = System.currentTimeMillis() / 1000;
            return "0\n" + a.backupTs + "\n";
        }
    }

    // ---- helpers ----
    private Account accountOf(String tok) {
        String[] t = tok == null ? null : tokens.get(tok);
        return t == null ? null : accounts.get(t[0]);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String randomString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return sb.toString();
    }

    /** Part name -> raw content bytes, or null if the body is not well-formed multipart. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        int bi = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || bi < 0) return null;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return null;
        pos += delim.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') return parts;  // final delimiter
            int he = indexOf(body, headerEnd, pos);
            if (he < 0) return null;
            String headers = new String(body, pos, he - pos, StandardCharsets.ISO_8859_1);
            int start = he + headerEnd.length;
            int end = indexOf(body, nextDelim, start);
            if (end < 0) return null;
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (String param : line.split(";")) {
                    String t = param.trim();
                    if (t.startsWith("name=")) name = t.substring(5).replaceAll("^\"|\"$", "");
                }
            }
            if (name != null) parts.put(name, Arrays.copyOfRange(body, start, end));
            pos = end + nextDelim.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "target/stub-data");
        StubBackend stub = start(port, dir);
        System.out.println("stub backend listening on http://127.0.0.1:" + stub.port() + "/iperiod/");
        Thread.currentThread().join();
    }
}
