/*
 * Plugs raw byte arrays into Glide's loading pipeline as either an InputStream or a ByteBuffer.
 * Each factory builds a ByteArrayLoader around an anonymous converter that fixes the output type.
 * buildLoadData keys the request on the array and hands it, with the converter, to a
 * ByteArrayFetcher. The fetcher calls the converter and passes the result to the callback at once,
 * on the thread that asked for it. The loader, fetcher and factories keep no state of their own
 * apart from the converter and the array, so none of them needs teardown or cleanup.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    public final ByteArrayDataConverter<Data> converter;

    public ByteArrayLoader(ByteArrayDataConverter<Data> converter) {
        this.converter = converter;
    }


    @Override
    public boolean handles(@NonNull byte[] model) {
        // Every byte array is accepted, including an empty one; nothing here looks at its
        // contents.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height, @NonNull Options options) {
        // ObjectKey compares keys with equals, which for arrays is identity. Two arrays holding
        // the same bytes therefore get different keys, while reusing one array instance gives the
        // same key.
        ObjectKey key = new ObjectKey(model);
        return new LoadData<>(key, new ByteArrayFetcher<>(model, converter));
    }

    /**
     * Factory for loading {@link InputStream}s from byte[]s.
     */
    public static class ByteArrayInputStreamFactory implements ModelLoaderFactory<byte[], InputStream> {

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayDataConverter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    // The stream reads the caller's array directly rather than a copy, so any
                    // change to the array before decoding shows up in the result.
                    return new ByteArrayInputStream(model);
                }
            });
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ByteArrayBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayDataConverter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // wrap shares the array instead of copying it, and the buffer starts at
                    // position 0 with capacity equal to the array length.
                    return ByteBuffer.wrap(model);
                }
            });
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final byte[] data;
        public final ByteArrayDataConverter<Data> converter;

        public ByteArrayFetcher(byte[] data, ByteArrayDataConverter<Data> converter) {
            this.data = data;
            this.converter = converter;
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return converter.getDataClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        /**
         * There is nothing to interrupt, because loadData finishes before it returns.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataCallback<? super Data> callback) {
            // Conversion and delivery run synchronously and onLoadFailed is never called, so an
            // exception from the converter propagates to the caller.
            callback.onDataReady(converter.convert(data));
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes are already on hand, which its disk cache strategy takes
            // into account.
            return DataSource.LOCAL;
        }
    }

    /**
     * Gives Glide the output type through getDataClass and turns the array into that type; the two
     * factories hold the only implementations shown.
     */
    public interface ByteArrayDataConverter<Data> {
        Class<Data> getDataClass();

        Data convert(byte[] data);
    }
}
