package com.callero.luck;

import android.os.Looper;

import com.callero.luck.stubserver.StubServer;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.ImServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that go through the stub server: one server per test class, on the app's default port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetIm() {
        ImServer.reset();
    }

    /** A call still open belongs to the test that made it: its answer must not reach the next test's screens. */
    @After
    public void dropOpenCalls() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it), for at most 5 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
