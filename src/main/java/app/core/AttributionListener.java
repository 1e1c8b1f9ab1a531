/*
 * Parses the attribution JSON, keeps only its network field and posts it on the app's message bus;
 * everything else in the attribution is ignored.
 */
package app.core;

import android.os.Message;

import androidx.annotation.NonNull;

import com.kochava.base.AttributionUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

import color.phone.theme.videotone.hd3d.R;

/**
 * Told Kochava's attribution of this install: an attributed install's network is handed to the
 * app as its install referrer (bus message R.id.kk); an organic one has none and sends nothing.
 */
public class AttributionListener implements AttributionUpdateListener {

    @Override
    public void onAttributionUpdated(@NonNull String attribution) {
        try {
            String network = new JSONObject(attribution).optString("network", "");
            // A missing network field gives the empty default, which is taken as organic.
            if (network.isEmpty()) {
                return;
            }
            Message message = Message.obtain();
            message.what = R.id.kk;
            message.obj = network;
            ResourceContext.getInstance().sendMessage(message);
        } catch (JSONException e) {
            // Malformed attribution text is only logged, so nothing is sent for it.
            e.printStackTrace();
        }
    }
}
