package com.valriria.cellinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.valriria.cellinfo.utils.AppPreferencesManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, a rule for the tests and the launcher: what Android and the servers around the
 * app would give it and Robolectric does not. A local HTTP server serves the speed-test sample
 * file (GET /sample-file), takes the upload (PUT /storage/...) and the library's snapshots
 * (POST /collect); remote config and the storage root point at it; the permissions are granted,
 * location is on, and Firestore holds the documents of stubs/data/firestore-documents.json.
 */
public class TestHost extends ExternalResource {

    public static final double LATITUDE = 41.0082;
    public static final double LONGITUDE = 28.9784;
    public static final int SAMPLE_FILE_BYTES = 1024 * 1024;

    /** One request the local server received. */
    public static class Received {
        public String method;
        public String path;
        public String authorization;
        public String body;
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Statics outlive a test: the stored choices and results start afresh, as on a new device.
        Locale.setDefault(Locale.US);
        AppPreferencesManager.getInstance().setLanguage(null);
        AppPreferencesManager.getInstance().setTestingUnit(AppPreferencesManager.Unit.Mbps);
        CellInfoApplication.getDatabase().getHistoryDao().nukeTable();

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Received request = new Received();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            received.add(request);
            byte[] answer = request.path.equals("/sample-file") ? new byte[SAMPLE_FILE_BYTES] : new byte[0];
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        System.setProperty("firebase.storage.root", base + "/storage");
        Map<String, Object> config = new HashMap<>();
        config.put("cellinfo_download_sample_file_url", base + "/sample-file");
        config.put(CellInfoApplication.GSM_INFO_ENDPOINT, base + "/collect");
        config.put("cell_ping_servers", "[{\"name\":\"Local\",\"address\":\"127.0.0.1\","
                + "\"icon\":\"android.resource://com.valriria.cellinfo/drawable/ic_ping_server\",\"color\":\"#00897B\"}]");
        config.put("gsminfo_module_ping_servers", "{\"Local\":\"127.0.0.1\"}");
        FirebaseRemoteConfig.getInstance().setDefaults(config);

        // Robolectric creates no provider from the manifest: Picasso's and utilcode's are made here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        feedFirestore();
    }

    private static void feedFirestore() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/firestore-documents.json")), StandardCharsets.UTF_8);
        Map<String, Map<String, Map<String, Object>>> collections = new Gson().fromJson(json,
                new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
        for (Map.Entry<String, Map<String, Map<String, Object>>> collection : collections.entrySet()) {
            for (Map.Entry<String, Map<String, Object>> document : collection.getValue().entrySet()) {
                FirebaseFirestore.getInstance().collection(collection.getKey())
                        .document(document.getKey()).set(document.getValue());
            }
        }
    }

    /** The device's location provider reports a fix at the test place; true, to chain in a wait. */
    public static boolean giveLocationFix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        return true;
    }

    /** Starts the app as the launcher does and follows it from the splash to MainActivity. */
    public static MainActivity launchApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Runs the main looper, its clock moving 10 ms a turn, while background threads work, until
     * the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
