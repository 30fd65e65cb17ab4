/*
 * Runs the collection library under Robolectric against the TestHost rule, whose received list the
 * tests read for each request's method, path, authorization header and body. setUp initialises
 * InfoUtils with the endpoint from the app's remote config, a fixed instance id, package name and
 * version, and one ping server on the loopback address. The tests start the library as the app
 * does (sign-in, the collection service, the scheduled job and a ping batch) and find requests by
 * a marker in the body. The error-path tests check that zero periods or an empty endpoint leave
 * received empty.
 */
package com.lorrilor.gsminformationslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.lorrilor.gsminformationslibrary.ping.Ping;
import com.lorrilor.gsminformationslibrary.ping.PingResult;
import com.valriria.cellinfo.TestHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's sign-in, service, scheduled job and ping, started as the app and the host start
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * As an instance rule, each test gets its own host; its received list is read under its own
     * lock in bodiesWith because other threads may append to it while tests poll.
     */
    @Rule
    public final TestHost host = new TestHost();
    private Application app;
    private String endpoint;
    private final HashMap<String, String> servers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The endpoint is read from the same remote-config key the app uses, so the library posts
        // where the app would.
        endpoint = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .getString(com.valriria.cellinfo.CellInfoApplication.GSM_INFO_ENDPOINT);
        InfoUtils.init(app, endpoint, "instance-1", "pkg", "1.0");
        // The loopback address answers pings, which the ping test relies on for its one successful
        // server.
        servers.put("Local", "127.0.0.1");
    }

    /**
     * Markers that tell the two request kinds apart: a snapshot body carries the package name
     * passed to init, and a ping body carries a pings key.
     */
    private static final String SNAPSHOT = "\"app_package_name\":\"pkg\"";
    private static final String PINGS = "\"pings\"";

    private List<TestHost.Received> bodiesWith(String text) {
        // Matches are copied out under the lock, so callers iterate a stable list while other
        // threads keep appending.
        List<TestHost.Received> found = new ArrayList<>();
        synchronized (host.received) {
            for (TestHost.Received r : host.received) {
                if (r.body.contains(text)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    @Test
    public void signInStoresTheIdToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoUtils.firebaseSignIn(activity);
        // Sign-in finishes asynchronously, so the test waits until the token appears in InfoUtils'
        // storage before comparing it with the current user's ID token.
        TestHost.idleUntil(() -> InfoUtils.getString(InfoUtils.PARAMETER_TOKEN, null) != null);
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        assertEquals(token, InfoUtils.getString(InfoUtils.PARAMETER_TOKEN, null));
    }

    @Test
    public void serviceSendsSnapshotsAndPingsUntilStopped() {
        // This stored token is what the service sends as its Bearer header, which is asserted
        // below.
        InfoUtils.putString(InfoUtils.PARAMETER_TOKEN, "token-14");
        InformationsService.start(app, false, 60000L, 3600000L, servers);
        // start only asks the application to start the service; Robolectric records that intent,
        // and the test builds and runs the service from it.
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<InformationsService> controller =
                Robolectric.buildService(InformationsService.class, intent).create().startCommand(0, 1);

        TestHost.idleUntil(() -> !bodiesWith(SNAPSHOT).isEmpty() && !bodiesWith(PINGS).isEmpty());
        TestHost.Received snapshot = bodiesWith(SNAPSHOT).get(0);
        assertEquals("POST", snapshot.method);
        assertEquals("/collect", snapshot.path);
        assertEquals("Bearer token-14", snapshot.authorization);
        assertTrue(snapshot.body.contains("\"InstanceID\":\"instance-1\""));
        TestHost.Received pings = bodiesWith(PINGS).get(0);
        assertTrue(pings.body.contains("\"InstanceID\":\"instance-1\"") && pings.body.contains("\"Local\""));

        InformationsService.stop(app);
        assertEquals(InformationsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        // The count is taken after destroy, so only requests sent later would count.
        int before = host.received.size();
        // A full 60 s period of looper time and half a second of real time give any leftover timer
        // or thread the chance to send; the count must not grow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        sleep(500);
        assertEquals(before, host.received.size());
    }

    @Test
    public void scheduledJobRunsTheCollection() {
        // The static flag is cleared first, so the assertion shows that this createJob call set
        // it.
        InformationsJobService.isScheculed = false;
        InformationsJobService.createJob(app, false, "tag", 60000L, 3600000L, servers, 1, 5);
        assertTrue(InformationsJobService.isScheculed);
        // One second of main-looper time lets the scheduled job's service start get recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(InformationsJobService.class.getName(), intent.getComponent().getClassName());

        ServiceController<InformationsJobService> job =
                Robolectric.buildService(InformationsJobService.class, intent).create().startCommand(0, 1);
        TestHost.idleUntil(() -> !bodiesWith(SNAPSHOT).isEmpty());
        // The job is finished once it has started the collection, which goes on by itself.
        assertTrue(shadowOf(job.get()).isStoppedBySelf());
    }

    @Test
    public void pingMeasuresReachableServersAndLeavesOutFailures() throws Exception {
        // The loopback ping must come back without error and with a non-negative time.
        PingResult result = Ping.onAddress("127.0.0.1").doPing();
        assertFalse(result.hasError());
        assertTrue(result.timeTaken >= 0);

        HashMap<String, String> both = new HashMap<>(servers);
        // The .invalid top-level domain is reserved so that it never resolves, which makes this
        // server fail.
        both.put("Nowhere", "host.invalid");
        AtomicReference<HashMap<String, Float>> delivered = new AtomicReference<>();
        // ProcessPing hands its result map to the callback, and the AtomicReference carries it
        // across threads to the polling test.
        new ProcessPing(both, delivered::set).execute();
        TestHost.idleUntil(() -> delivered.get() != null);
        // Only servers that answered appear as keys; the failed server is left out, not stored
        // with an error value.
        assertEquals(java.util.Collections.singleton("Local"), delivered.get().keySet());
    }

    // Error path: a period of 0 schedules nothing.
    @Test
    public void zeroPeriodsSendNothing() {
        InformationsService.start(app, false, 0L, 0L, servers);
        Robolectric.buildService(InformationsService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // A minute of looper time and half a second of real time would let any scheduled send
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        sleep(500);
        assertTrue(host.received.isEmpty());
    }

    // Error path: without an endpoint nothing is sent.
    @Test
    public void emptyEndpointSendsNothing() {
        // Initialising again with an empty endpoint overrides setUp's value for this test only.
        InfoUtils.init(app, "", "instance-1", "pkg", "1.0");
        InformationsService.start(app, false, 60000L, 0L, servers);
        Robolectric.buildService(InformationsService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        sleep(500);
        assertTrue(host.received.isEmpty());
    }

    /**
     * Wraps the checked InterruptedException so callers need no throws clause; an interrupt fails
     * the test.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
