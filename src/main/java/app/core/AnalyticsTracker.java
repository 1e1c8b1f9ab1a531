/*
 * Turns each app event into two Firebase events and one logger-module event. sendEvent marks
 * events as non-ad and sendEventWithValue marks them as ad; both wrap the arguments in an
 * AnalyticsEvent and hand it to trackEvent. trackEvent formats a detail string, logs a structured
 * Firebase event, logs a short custom Firebase event and forwards the event to the logger module,
 * in that order. The enabled flag is read from the event store at construction, and the
 * constructor also fills the ad network list that logCustomEvent scans.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.CP3DApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Logs analytics events to Firebase and the logger module.
 */
public class AnalyticsTracker
{

	/**
	 * The enabled flag gates trackEvent: when it is false, no event reaches Firebase, the custom
	 * event or the logger.
	 */
	public FirebaseAnalytics firebaseAnalytics;
	public AppContextHolder app;
	public LoggerModule loggerModule;
	public ArrayList<String> adNetworks;
	public boolean enabled;

	/**
	 * Firebase collection is switched on whatever the stored flag says; that flag only gates
	 * trackEvent.
	 */
	public AnalyticsTracker(CP3DApp app) {
		adNetworks = null;

		this.app = app;
		setEnabled(app.getEventStore().isTrackingEnabled());

		firebaseAnalytics = FirebaseAnalytics.getInstance(this.app);
		// Enable analytics collection
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        loggerModule =  (LoggerModule) app.getModule("logger_module");

		initAdNetworks();
	}

	/**
	 * Appends the names that logCustomEvent looks for in ad labels; a second call adds duplicates,
	 * which only repeat the same containment check.
	 */
	public final void initAdNetworks() {
		if (adNetworks == null) {
			adNetworks = new ArrayList<>();
		}
		adNetworks.add("facebook");
		adNetworks.add("admob");
	}


	public final void logEventDetails(AnalyticsEvent event) {
		if (!isEnabled()) {
			return;
		}

		String item_category = event.category;
		String item_action = event.action;
		String item_value = event.value != null ? event.value.toString() : "null";

		String event_details = "";
		if (event.ad) {
			event_details += "ad_";
		} else {
			event_details += "fun_";
		}
		event_details += item_action + "_event" + " :: item_category = " + item_category + " || label == " + event.label + " || value == " + item_value + " || ";
	}

	public void sendEvent(String category, String action, String label) {
		sendEventInternal(category, action, label, null, false);
	}

	public void sendEventWithValue(String category, String action, String label, Long value) {
		// Any event sent with a value is flagged as an ad event, so it gets the ad_ prefix and
		// takes the ad branches in the other methods.
		sendEventInternal(category, action, label, value, true);
	}

	public final void sendEventInternal(String category, String action, String label, Long value, boolean ad) {
		AnalyticsEvent event = new AnalyticsEvent(category, action, label, value, ad);
		trackEvent(event);
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final String getUserChannel() {
		return ((CP3DApp) app).getEventStore().getChannel();
	}

	/**
	 * The name is the prefix, the action and _event, so an ad event with action show becomes
	 * ad_show_event. Label and value are added only when they are non-null, and the channel user
	 * properties are set again before every log.
	 */
	public final void sendFirebaseEvent(AnalyticsEvent event) {
		Bundle firebaseBundle = new Bundle();

		String eventName = "";
		if (event.ad) {
			eventName += "ad_";
		} else {
			eventName += "fun_";
		}
		eventName += event.action + "_event";

		firebaseBundle.putString("item_category", event.category);
		if (event.label != null) {
			firebaseBundle.putString("label", event.label);
		}
		if (event.value != null) {
			firebaseBundle.putLong("value", event.value);
		}

		firebaseAnalytics.setUserProperty("ch", getUserChannel());
		firebaseAnalytics.setUserProperty("ch_sub", "");
		firebaseAnalytics.logEvent(eventName, firebaseBundle);
	}

	public final void sendLoggerEvent(AnalyticsEvent event){
	    LoggerEvent loggerEvent = new LoggerEvent();

        loggerEvent.setAction(event.action);
        loggerEvent.setCategory(event.category);

        // Ad events keep the raw label; other events use category_action_label, so menu, open and
        // settings give menu_open_settings.
        if (event.ad){
            loggerEvent.setLabel(event.label);
        } else {
            loggerEvent.setLabel(event.category + "_" + event.action + "_" + event.label);
        }

        loggerModule.logEvent(loggerEvent);
    }

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isConnected() {
		NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Returns false when there is no active network.
		return info != null && info.isConnected();
	}

	/**
	 * When tracking is disabled nothing is sent; when enabled, one event produces a structured
	 * Firebase event and a separate custom one.
	 */
	public final void trackEvent(AnalyticsEvent event) {
		if (!isEnabled()) return;
		logEventDetails(event);
		sendFirebaseEvent(event);
		logCustomEvent(event);
		sendLoggerEvent(event);
	}

	/**
	 * Derives a parameterless Firebase event name from the event itself. An ad event gets a name
	 * only when its action is show, its category is not area and its label contains a listed
	 * network. The label is then shortened, so facebook_interstitial becomes fb_in. Non-ad events
	 * use category_action_label.
	 */
	public final void logCustomEvent(AnalyticsEvent event) {
		String action = "";
		if (event.ad) {
			if ("show".equals(event.action) && !event.category.equals("area")) {
				boolean isAdShown = false;
				for (String network : adNetworks) {
					if (event.label.contains(network)) {
						isAdShown = true;
						break;
					}
				}

				if (isAdShown) {
					action = event.label.replace("facebook", "fb").replace("interstitial", "in");
				}
			}
		} else {
			action = event.category + "_" + event.action + "_" + event.label;
		}


		firebaseAnalytics.setUserProperty("ch", getUserChannel());
		firebaseAnalytics.setUserProperty("ch_sub", "");
		// Keeps the name within Firebase's 40-character event-name limit; a 45-character name
		// keeps its first 40 characters.
		if (action.length() > 40) {
			action = action.substring(0, 40);
		}
		// Ad events that match no rule leave the name empty, and no event is logged.
		if (!action.isEmpty()) {
			firebaseAnalytics.logEvent(action, null);
		}
	}

}
