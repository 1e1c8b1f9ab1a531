// Stand-in for Facebook Audience Network (com.facebook.ads): the view a native ad's media is shown in;
// the stand-in's plain ad has no media.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
