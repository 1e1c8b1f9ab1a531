/*
 * Turns an Android resource id into an android.resource Uri and hands it to a Uri loader for the
 * wanted data type. buildLoadData converts the id with toUri, returns null when the id cannot be
 * resolved, and otherwise delegates to the wrapped loader. The nested factories build one loader
 * each for InputStream, ParcelFileDescriptor and AssetFileDescriptor by asking the registry for
 * the matching Uri loader. The Uri factory instead uses UnitModelLoader, so the Uri itself is the
 * loaded data.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.UnitModelLoader;

public class ResourceUriLoader<Data> implements ModelLoader<Integer, Data> {
    public final Resources resources;
    public final ModelLoader<Uri, Data> uriLoader;

    public ResourceUriLoader(Resources resources, ModelLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Nullable
    public final Uri toUri(Integer model) {
        Uri uri = null;
        try {
            uri =
                    Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE
                                    + "://"
                                    + resources.getResourcePackageName(model)
                                    + '/'
                                    + resources.getResourceTypeName(model)
                                    + '/'
                                    + resources.getResourceEntryName(model));
        } catch (Resources.NotFoundException e) {
            // An unknown id makes the name lookups throw NotFoundException. It is caught, and
            // toUri returns null whether or not the log check passes.
            if (Log.isLoggable("ResourceLoader", Log.WARN)) {
                // The exception is swallowed and null is returned.
            }
        }
        return uri;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Integer model, int width, int height,
            @NonNull Options options) {
        Uri uri = toUri(model);
        // A null LoadData tells Glide this loader cannot load the given model.
        return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Integer model) {
        // Every Integer is accepted here; ids that cannot be resolved drop out later, when
        // buildLoadData returns null.
        return true;
    }

    /**
     * A factory for creating ResourceLoaders that produce InputStreams for a given resource id from
     * UriLoaders.
     */
    public static class ResourceStreamFactory implements ModelLoaderFactory<Integer, InputStream> {
        public final Resources resources;

        public ResourceStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory registry) {
            // Asks the registry for the loaders that turn a Uri into an InputStream and wraps
            // them, so a resource id is loaded through its Uri form.
            return new ResourceUriLoader<>(resources, registry.build(Uri.class,
                    InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * A factory for creating ResourceLoaders that produce ParcelFileDescriptors for a given resource
     * id from UriLoaders.
     */
    public static class ResourceParcelFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        public final Resources resources;

        public ResourceParcelFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelLoader<Integer, ParcelFileDescriptor> build(MultiModelLoaderFactory registry) {
            // Same wiring as the stream factory, except the registry supplies a Uri loader that
            // yields ParcelFileDescriptor data.
            return new ResourceUriLoader<>(resources, registry.build(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * A factory for creating ResourceLoaders that produce AssetFileDescriptors for a given resource
     * id from UriLoaders.
     */
    public static final class ResourceFileDescriptorFactory
            implements ModelLoaderFactory<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public ResourceFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, AssetFileDescriptor> build(MultiModelLoaderFactory registry) {
            // Same wiring again, with a Uri loader that yields AssetFileDescriptor data.
            return new ResourceUriLoader<>(resources, registry.build(Uri.class,
                    AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * A factory for creating ResourceLoaders that produce Uris for a given resource id from
     * UriLoaders.
     */
    public static class ResourceUriFactory implements ModelLoaderFactory<Integer, Uri> {
        public final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @NonNull
        @Override
        public ModelLoader<Integer, Uri> build(MultiModelLoaderFactory registry) {
            // UnitModelLoader returns its model unchanged as data, so this loader's output is
            // exactly the Uri that toUri produces.
            return new ResourceUriLoader<>(resources, UnitModelLoader.<Uri>getInstance());
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
