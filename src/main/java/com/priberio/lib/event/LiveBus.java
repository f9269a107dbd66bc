package com.priberio.lib.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sticky events by key: the last value posted under a key stays for every later reader.
 */
public class LiveBus {

    private static final LiveBus DEFAULT = new LiveBus();

    private final Map<String, Object> mStickyEvents = new ConcurrentHashMap<>();

    public static LiveBus getDefault() {
        return DEFAULT;
    }

    public void postStickyEvent(String key, Object event) {
        mStickyEvents.put(key, event);
    }

    /**
     * @return the last event posted under key, or null if none was
     */
    @SuppressWarnings("unchecked")
    public <T> T getStickyEvent(String key) {
        return (T) mStickyEvents.get(key);
    }
}
