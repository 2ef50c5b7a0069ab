package com.zalvaza.firebase.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigWrapperTest {
    private final RemoteConfigExample.UnityProxy unity = new RemoteConfigExample.UnityProxy();
    /**
     * A singleton, so every test configures and calls the same wrapper.
     */
    private final FirebaseRemoteConfigWrapper wrapper = FirebaseRemoteConfigWrapper.getInstance();

    @Before
    public void setUnityProxy() {
        // Set before each test, so callbacks land in this test's new proxy.
        wrapper.setUnityProxyListener(unity);
    }

    @Test
    public void initializeAppliesTheIntervalAndSucceeds() {
        wrapper.initialize(60);
        assertEquals(60, RemoteConfigExample.console().getConfigSettings().getMinimumFetchIntervalInSeconds());

        // Without an argument the interval is 300 seconds.
        wrapper.initialize();
        assertEquals(300, RemoteConfigExample.console().getConfigSettings().getMinimumFetchIntervalInSeconds());
        assertEquals(Arrays.asList("InitializeSucceeded", "InitializeSucceeded"), unity.callbacks);
    }

    @Test
    public void fetchDeliversAllEntriesThenEachUpdateOnce() {
        RemoteConfigExample.console().publish(RemoteConfigExample.values("a", "1", "b", "2"), Collections.<String>emptyList());
        wrapper.fetch();
        // Nothing changed since the first fetch: fetched=false, yet all entries are delivered
        // again.
        wrapper.fetch();
        // Published after the fetches, this reaches Unity as UpdateValues with only a changed and
        // b removed.
        RemoteConfigExample.console().publish(RemoteConfigExample.values("a", "3"), Arrays.asList("b"));
        // Callbacks are checked only after the main looper has run what was posted to it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
            "FetchSucceeded FetchData(fetched=true, changedEntries=[ConfigEntry(key=a, value=1), ConfigEntry(key=b, value=2)], removedEntries=null)",
            "FetchSucceeded FetchData(fetched=false, changedEntries=[ConfigEntry(key=a, value=1), ConfigEntry(key=b, value=2)], removedEntries=null)",
            "UpdateValues FetchData(fetched=true, changedEntries=[ConfigEntry(key=a, value=3)], removedEntries=[b])"),
            unity.callbacks);
    }

    @Test
    public void fetchFailsWhenTheServerCannotBeReached() {
        RemoteConfigExample.console().setServerReachable(false);
        // finally restores reachability even if an assertion fails, since the console instance is
        // shared.
        try {
            wrapper.fetch();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RemoteConfigExample.console().setServerReachable(true);
        }
        assertEquals(Arrays.asList("FetchFailed"), unity.callbacks);
    }
}
