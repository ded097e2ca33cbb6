package com.weather.forecast.daily.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ixdazo.app.sdk.videosdk.network.APIFactory;
import com.ixdazo.app.sdk.videosdk.network.Remote;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.video.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class AppRemoteTest {
    private static VideoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VideoServer(0, "YOUR_APP_ID");
        APIFactory.remoteUrl = server.url("/remote.json");
        Remote.Companion.setInstance(new Remote());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void appStartFetchesRemoteJson() throws Exception {
        Remote served = new Gson().fromJson(server.remote, Remote.class);
        for (int i = 0; !Remote.Companion.getInstance().equals(served); i++) {
            assertTrue("remote.json never arrived", i < 200);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
