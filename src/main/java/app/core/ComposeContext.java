package app.core;

import com.airbnb.lottie.LottieDrawable;

/**
 * The drawable a composition is drawn by: Lottie's own.
 */
public class ComposeContext extends LottieDrawable {
}
