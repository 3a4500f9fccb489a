package com.zendelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BaseStoreListener;
import unnamed.EventBus;
import unnamed.HomeVideoLoader;
import unnamed.HomeVideoStore;

/**
 * The shared request chain: a Retrofit call through RetrofitFactory and HttpClients to the backend
 * replacement, its BaseCallback on the main thread, the action on the app's EventBus, the store
 * and its change event on greenrobot's bus; and the response cache in front of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {

    /** Records the store changes it is told of, and whether each came on the main thread. */
    public static final class ChangeRecorder {
        final List<String> types = new CopyOnWriteArrayList<>();
        volatile boolean allOnMain = true;

        @Subscribe
        public void onChange(BaseStoreListener.StoreChangeEvent event) {
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
            types.add(event.getOperationType());
        }
    }

    private final EventBus bus = EventBus.getInstance();
    private final ChangeRecorder recorder = new ChangeRecorder();

    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    @Test
    public void cachedFeedShowsTheCacheFirstThenTheNetworkAnswer() {
        HomeVideoStore store = new HomeVideoStore();
        bus.register(recorder, store);
        try {
            HomeVideoLoader loader = new HomeVideoLoader(bus);
            // Nothing cached yet: the network answer is shown, and a background copy is saved.
            loader.loadHomeVideos(store.hashCode(), "0", 0);
            assertTrue(AppRun.waitFor(() -> recorder.types.size() >= 2));
            assertTrue(recorder.types.contains("home_video_refresh"));
            assertTrue(recorder.types.contains("action_handle_background"));
            recorder.types.clear();
            store.videoData = null;

            // Now the saved copy comes at once, and the network answer follows in the background.
            loader.loadHomeVideos(store.hashCode(), "0", 0);
            assertTrue(AppRun.waitFor(() -> recorder.types.size() >= 2));
            assertEquals(Arrays.asList("home_video_refresh", "action_handle_background"), recorder.types);
            assertEquals(store.videoData.getList().size(), store.backgroundVideo.getList().size());
            assertTrue(recorder.allOnMain);
        } finally {
            bus.unregister(recorder, store);
        }
    }
}
