/*
 * Runs MessagingService's message handling on the looper given at construction. Each message goes,
 * together with the stored service, to MessagingService.dispatchMessage, so all handling happens
 * on that looper's thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessagingServiceHandler
    extends Handler
{

	public final MessagingService	service;

	public MessagingServiceHandler(MessagingService service, Looper looper)
	{
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Every message is forwarded unchanged to the service's static dispatcher, whatever its
		// code.
		MessagingService.dispatchMessage(service, msg);
	}

}
