/*
 * An abstract request payload with a media type, a length and a method that writes its bytes to an
 * Okio sink. create wraps a byte array, or a slice of one, as such a body.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.internal.Util;

import okio.BufferedSink;

import java.io.IOException;

import javax.annotation.Nullable;

public abstract class RequestBody {
  @Nullable
  public abstract MediaType contentType();
  
  public abstract long contentLength();
  
  public abstract void writeTo(BufferedSink sink) throws IOException;
  
  public static RequestBody create(@Nullable final MediaType contentType, final byte[] content) {
    // The whole-array form uses offset 0 and the array's full length.
    return create(contentType, content, 0, content.length);
  }
  
  public static RequestBody create(@Nullable final MediaType contentType, final byte[] content, final int offset, final int byteCount) {
    if (content == null)
      throw new NullPointerException("content == null"); 
    // Throws when offset or byteCount fall outside the array, e.g. offset 8 with count 4 on a
    // 10-byte array.
    Util.checkOffsetAndCount(content.length, offset, byteCount);
    // The returned body keeps a reference to the array, so each writeTo sends whatever that range
    // holds at the time.
    return new RequestBody() {
        @Override
        @Nullable
        public MediaType contentType() {
          return contentType;
        }
        
        @Override
        public long contentLength() {
          return byteCount;
        }
        
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
          sink.write(content, offset, byteCount);
        }
      };
  }
}
