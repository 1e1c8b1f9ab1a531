package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images and contact photos into ImageViews.
 */
public class AvatarLoader {
    /**
     * Loads an image into the given ImageView, showing the given placeholder.
     *
     * @param urlOrPath   path or uri of a picture.
     * @param targetView  The image view to load the request into.
     * @param placeholder The placeholder image.
     * @param activity    The parent activity.
     */
    public static void loadImage(final String urlOrPath, final ImageView targetView,
                                 final int placeholder, final Activity activity) {
        // A finishing activity starts no load; the request is simply dropped.
        if (activity.isFinishing()) {
            return;
        }

        ImageRequest builder = (ImageRequest) ImageLoader
                .with(activity)
                .load(urlOrPath)
                .placeholder(placeholder);

        builder.transition(ImageOptions.createDefault());
        builder.into(targetView);
    }

    /**
     * Loads an image into the given ImageView, center-cropped with rounded corners.
     *
     * @param urlOrPath  path or uri of a picture.
     * @param targetView The image view to load the request into.
     * @param activity   The parent activity.
     */
    public static void loadRounded(
            final String urlOrPath, final ImageView targetView, final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        // The memory cache stays enabled for rounded images.
        ImageRequest builder = (ImageRequest) ImageLoader.with(activity).load(urlOrPath).skipMemoryCache(false);
        builder.transition(ImageOptions.createDefault());

        builder.transform(new ImageTransform[]{new CenterCrop(),
                new RoundedCorners(
                        DensityUtils.dpToPx(2.0F), 0)})
                .into(targetView);
    }

    /**
     * Loads the photo of the given contact; returns whether a photo was found and loaded.
     */
    public static boolean loadContactPhoto(Uri uri, ImageView targetView, Context ctx) {
        // Non-activity contexts always proceed; only a finishing activity stops the load.
        if ((ctx instanceof Activity) && ((Activity) ctx).isFinishing()) {
            return false;
        }

        final InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                ctx.getContentResolver(), uri);
        // A null stream means the contact has no photo; the view is left unchanged and false is
        // returned. The stream is closed on every path.
        if (input != null) {
            try {
                byte[] buf = readStream(input);

                ImageRequest builder = ImageLoader
                        .with(ctx)
                        .loadBytes(buf);
                builder.transform(new ContactTransition()).into(targetView);
                return true;
            } catch (IOException e) {
                e.printStackTrace();

                // On a read failure the default avatar is shown, yet the method still returns
                // false.
                targetView.setImageResource(ResourceIds.ic_default_avatar);
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Reads until the stream reports no more bytes, 100 at a time; 250 bytes take reads of 100,
     * 100 and 50.
     */
    public static final byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[100];
        int len;
        while ((len = inStream.read(buffer, 0, buffer.length)) > 0) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }
}
