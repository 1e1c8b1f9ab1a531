// Stand-in for Kochava's AttributionUpdateListener: told the attribution result as a JSON string.
package com.kochava.base;

import androidx.annotation.NonNull;

public interface AttributionUpdateListener {

    void onAttributionUpdated(@NonNull String attribution);
}
