/*
 * Passes a package name straight to SdkLibraryBase; marked KeepForSdk.
 */
package app.core;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class SdkLibraryHelper
	extends SdkLibraryBase
{

	@KeepForSdk
	public SdkLibraryHelper(String pkgName)
	{
		super(pkgName);
	}

}
