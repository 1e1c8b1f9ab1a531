/*
 * Builds CoreComponent from the AppInstance, Context and Subscriber taken from a dependency
 * container; INSTANCE is one shared stateless factory.
 */
package app.core;

import android.content.Context;

public final class CoreComponentRegistrar
    implements InstanceFactory
{

	public static final InstanceFactory INSTANCE = new CoreComponentRegistrar();

	@Override
	public final Object create(DependencyContainer container)
	{
		return CoreComponent.build(
			container.get(AppInstance.class), container.get(Context.class), container.get(Subscriber.class)
		);
	}

}
