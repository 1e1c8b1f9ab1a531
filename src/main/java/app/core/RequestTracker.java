/*
 * Tracks one owner's image-load requests so they can be paused, resumed, retried or cleared
 * together. isPaused decides, in runRequest and retryRequests, whether a request begins now or
 * joins pendingRequests. resumeRequests begins the unfinished requests and empties that queue.
 * Every loop walks a snapshot, so removals during iteration do not break it.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public class RequestTracker {
  /**
   * True between pauseRequests and resumeRequests; new requests are queued while it holds.
   */
  public boolean isPaused;
  
  /**
   * Weak keys let requests referenced nowhere else be collected without removal. pendingRequests
   * holds strong references, so paused requests survive.
   */
  public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  
  /**
   * The requests stopped by a pause or queued while paused, kept until resume.
   */
  public final List<Request> pendingRequests = new ArrayList<Request>();
  
  public void clearRequests() {
    // Iterates over a snapshot because removeAndClear changes the set.
    Iterator<Request> iterator = Util.getSnapshot(this.requests).iterator();
    while (iterator.hasNext())
      removeAndClear(iterator.next(), false); 
    // Catches pending entries not reached through the set.
    this.pendingRequests.clear();
  }
  
  public boolean removeRequest(@Nullable Request paramRequest) {
    // Returns true when the request was tracked, or was null; a tracked request is then cleared.
    return removeAndClear(paramRequest, true);
  }
  
  /**
   * A null request counts as removed. A request held in neither collection is left untouched and
   * yields false.
   */
  public final boolean removeAndClear(@Nullable Request paramRequest, boolean isSafeToRecycle) {
    boolean isOwned = true;
    if (paramRequest == null)
      return true; 
    // Both removals always run, because the set's result is taken before the && check.
    boolean removedFromRequests = this.requests.remove(paramRequest);
    if (!this.pendingRequests.remove(paramRequest) && !removedFromRequests)
      isOwned = false; 
    if (isOwned) {
      paramRequest.clear();
    } 
    return isOwned;
  }
  
  public void pauseRequests() {
    this.isPaused = true;
    // Only running requests are cleared and queued; finished ones and ones not yet started are
    // left as they are.
    for (Request request : Util.getSnapshot(this.requests)) {
      if (request.isRunning()) {
        request.clear();
        this.pendingRequests.add(request);
      } 
    } 
  }
  
  public void runRequest(@NonNull Request paramRequest) {
    this.requests.add(paramRequest);
    if (!this.isPaused) {
      paramRequest.begin();
    } else {
      // Cleared first, so the request joins the queue stopped; resume begins it later.
      paramRequest.clear();
      Log.isLoggable("RequestTracker", 2);
      this.pendingRequests.add(paramRequest);
    } 
  }
  
  public void retryRequests() {
    Iterator<Request> iterator = Util.getSnapshot(this.requests).iterator();
    while (iterator.hasNext()) {
      Request request = iterator.next();
      // Restarts only requests that are neither cancelled nor complete. While paused they are
      // queued instead.
      if (!request.isCleared() && !request.isComplete()) {
        // Cleared before begin, so the load restarts from the beginning.
        request.clear();
        if (!this.isPaused) {
          request.begin();
        } else {
          this.pendingRequests.add(request);
        } 
      } 
    } 
  }
  
  public void resumeRequests() {
    this.isPaused = false;
    for (Request request : Util.getSnapshot(this.requests)) {
      // Complete and running requests are skipped, so no request begins twice.
      if (!request.isComplete() && !request.isRunning())
        request.begin(); 
    } 
    // Everything restartable has just begun, so the pause queue is emptied.
    this.pendingRequests.clear();
  }
  
  @Override
  public String toString() {
    // Example: "...{numRequests=3, isPaused=false}".
    return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
  }
}
