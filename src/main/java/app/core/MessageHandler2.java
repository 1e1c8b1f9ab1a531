package app.core;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.firebase_messaging.zze;

public final class MessageHandler2
    extends zze
{

	public final MessagingService	service;

	public MessageHandler2(MessagingService service, Looper looper)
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
