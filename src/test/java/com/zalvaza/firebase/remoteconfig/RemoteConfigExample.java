package com.zalvaza.firebase.remoteconfig;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.zalvaza.firebase.remoteconfig.serialization.FetchData;
import com.zalvaza.firebase.remoteconfig.unityproxy.JavaNativeProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity and the Firebase console: Unity calls the wrapper, the console publishes values. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigExample {

    /** Unity's side of the proxy: keeps each callback it receives. */
    static class UnityProxy implements JavaNativeProxy {
        /**
         * In the order received; print empties it after each step.
         */
        final List<String> callbacks = new ArrayList<String>();

        @Override
        public void InitializeSucceeded() {
            callbacks.add("InitializeSucceeded");
        }

        @Override
        public void FetchSucceeded(FetchData data) {
            callbacks.add("FetchSucceeded " + data);
        }

        @Override
        public void FetchFailed() {
            callbacks.add("FetchFailed");
        }

        @Override
        public void UpdateValues(FetchData data) {
            callbacks.add("UpdateValues " + data);
        }
    }

    /**
     * The one instance from Firebase.remoteConfig, the same one whose settings wrapper.initialize
     * sets.
     */
    static FirebaseRemoteConfig console() {
        return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
    }

    /**
     * Arguments alternate key, value, kept in order: values("a", "1", "b", "2") gives {a=1, b=2};
     * an odd count throws ArrayIndexOutOfBoundsException.
     */
    static Map<String, String> values(String... keysAndValues) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /**
     * Idles first, so callbacks posted during the step are printed under it, then empties the
     * list.
     */
    private static void print(String step, UnityProxy unity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(step);
        for (String callback : unity.callbacks) {
            System.out.println("  -> " + callback);
        }
        unity.callbacks.clear();
    }

    @Test
    public void run() {
        UnityProxy unity = new UnityProxy();
        FirebaseRemoteConfigWrapper wrapper = FirebaseRemoteConfigWrapper.getInstance();
        wrapper.setUnityProxyListener(unity);

        wrapper.initialize();
        print("initialize()", unity);

        console().publish(values("welcome_text", "Hello", "max_level", "30"), Collections.<String>emptyList());
        wrapper.fetch();
        print("publish welcome_text=Hello, max_level=30, then fetch()", unity);

        // No fetch follows: the change reaches Unity through the update listener as UpdateValues.
        console().publish(values("welcome_text", "Hi"), Arrays.asList("max_level"));
        print("publish welcome_text=Hi and delete max_level", unity);

        console().setServerReachable(false);
        wrapper.fetch();
        print("fetch() with the server unreachable", unity);
    }
}
