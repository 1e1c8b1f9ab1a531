/*
 * A lazily made singleton that caches nothing: every get and set goes straight to the app's
 * EventStore.
 */
package app.core;

import com.CP3DApp;

/**
 * The user channel, kept in the EventStore where the analytics tracker reads it.
 */
public class ChannelManager {
    public static ChannelManager instance;

    /**
     * Synchronized so that two threads asking at once still get one instance.
     */
    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public String getChannel() {
        return CP3DApp.getInstance().getEventStore().getChannel();
    }

    public void setChannel(String channel) {
        CP3DApp.getInstance().getEventStore().setChannel(channel);
    }
}
