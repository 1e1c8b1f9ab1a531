/*
 * Reports how many processors the code should assume: it takes the runtime's count and, on API
 * levels below JELLY_BEAN_MR1, raises it to the number of cpuN entries under sysfs.
 */
package app.core;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class CpuCounter
{
	public static int getProcessorCount()
	{
		int availableProcessors = Runtime.getRuntime().availableProcessors();
		// Sysfs is read only on older API levels, and the larger count wins: a runtime count of 2
		// with eight cpuN entries gives 8.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			availableProcessors = Math.max(countCpuCores(), availableProcessors);
		}
		return availableProcessors;
	}

	// Counts the cpuN entries under sysfs; at least 1.
	public static int countCpuCores() {
		// Lets this thread read the disk under StrictMode while the directory is listed; the
		// finally block puts back the saved policy even when listing throws.
		StrictMode.ThreadPolicy tp = StrictMode.allowThreadDiskReads();
		File[] cpuFiles;
		try {
			File cpuDir = new File("/sys/devices/system/cpu/");
			// matches() must cover the whole name, so entries such as cpufreq or cpuidle are left
			// out and only cpu followed by digits counts.
			final Pattern cpuNamePattern = Pattern.compile("cpu[0-9]+");
			cpuFiles = cpuDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return cpuNamePattern.matcher(name).matches();
				}
			});
		} catch (Throwable e) {
			cpuFiles = null;
			Log.isLoggable("GlideRuntimeCompat", Log.ERROR);
		} finally {
			StrictMode.setThreadPolicy(tp);
		}
		// listFiles returns null when the directory is missing or unreadable, and the catch also
		// leaves null; both give 0, which is raised to 1.
		return Math.max(1, cpuFiles != null ? cpuFiles.length : 0);
	}
}
