/*
 * Unwraps a Task's Bundle result and passes it, with its owner, to RequestManager.handleResult. If
 * the task failed with an IOException, that exception is rethrown.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class TaskResultContinuation
    implements Continuation<Bundle, Object>
{

	public final RequestManager	owner;

	public TaskResultContinuation(RequestManager owner)
	{
		this.owner = owner;
	}

	@Override
	public final Object then(@NonNull Task<Bundle> task) throws IOException
	{
		return RequestManager.handleResult(owner, (Bundle) task.getResult(IOException.class));
	}

}
