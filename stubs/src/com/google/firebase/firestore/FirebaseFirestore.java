/*
 * Stand-in for the Firestore client (com.google.firebase:firebase-firestore), which no registry here
 * serves: FirebaseFirestore.getInstance(), useEmulator(host, port) and collection(path). Queries are
 * answered for real by the local stand-in server (stubs/server/StandInServer.java) at the host and port
 * given to useEmulator, with
 *   GET http://<host>:<port>/firestore/<collection>?<field>=<value as JSON text>&...
 * which replies with a JSON array [{"id": ..., "data": {...}}, ...] of the documents whose fields equal
 * every given value. Only the members the app calls exist.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirebaseFirestore {

    private static FirebaseFirestore s_instance;

    /** Runs the HTTP requests off the caller's thread; daemon threads so they never keep a JVM alive. */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "firestore-stand-in");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile String m_host;
    private volatile int m_port = -1;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (s_instance == null) {
            s_instance = new FirebaseFirestore();
        }
        return s_instance;
    }

    /**
     * Points this client at the stand-in server. Unlike the real client, calling it again (for example
     * once per test Application) simply replaces the address.
     */
    public void useEmulator(String host, int port) {
        m_host = host;
        m_port = port;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be null or empty.");
        }
        return new CollectionReference(this, collectionPath);
    }

    /** Sends the query on a background thread; the task completes there, its listeners run where they ask. */
    Task<QuerySnapshot> runQuery(final String collectionPath, final List<Object[]> filters) {
        final TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        final String host = m_host;
        final int port = m_port;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (host == null || port < 0) {
                        throw new IllegalStateException("No server: call useEmulator(host, port) first");
                    }
                    source.setResult(fetch(host, port, collectionPath, filters));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static QuerySnapshot fetch(String host, int port, String collectionPath, List<Object[]> filters)
            throws Exception {
        StringBuilder url = new StringBuilder("http://").append(host).append(':').append(port)
                .append("/firestore/").append(URLEncoder.encode(collectionPath, "UTF-8"));
        char sep = '?';
        for (Object[] filter : filters) {
            url.append(sep).append(URLEncoder.encode((String) filter[0], "UTF-8"))
                    .append('=').append(URLEncoder.encode(toJsonText(filter[1]), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Query " + collectionPath + " failed: HTTP " + code);
            }
            JSONArray documents = new JSONArray(readAll(connection.getInputStream()));
            List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
            for (int i = 0; i < documents.length(); i++) {
                JSONObject document = documents.getJSONObject(i);
                snapshots.add(new QueryDocumentSnapshot(document.getString("id"),
                        DocumentSnapshot.toMap(document.getJSONObject("data"))));
            }
            return new QuerySnapshot(snapshots);
        } finally {
            connection.disconnect();
        }
    }

    /** A filter value as JSON text: "abc" -> "\"abc\"", 3 -> "3", true -> "true", null -> "null". */
    private static String toJsonText(Object value) throws Exception {
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            return JSONObject.quote((String) value);
        } else if (value instanceof Number) {
            return JSONObject.numberToString((Number) value);
        } else if (value instanceof Boolean) {
            return value.toString();
        }
        throw new IllegalArgumentException("Unsupported filter value type: " + value.getClass().getName());
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
