/*
 * Reports whether a crash is recorded. The result is true if the crash marker file exists in
 * storage, and the file is then deleted so a later call does not find it again. It is also true if
 * the native component has crash data for the current session, and false otherwise.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.concurrent.Callable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashMarkerCheck implements Callable
{
	public final FirebaseCrashlytics owner;

	public CrashMarkerCheck(FirebaseCrashlytics owner)
	{
		this.owner = owner;
	}

	@Override
	public final Object call()
	{
		CrashController controller = owner.controller;
		FileMarker marker = controller.crashMarker;
		FileStorage storage = (FileStorage)marker.storage;
		String fileName = (String)marker.fileName;
	
		boolean result = true;
		if (!(new File(storage.directory, fileName)).exists())
		{
			String sessionId = controller.getCurrentSessionId();
			// With no current session id there is no session to ask the native component about, so
			// the result is false.
			if (sessionId == null || !controller.nativeComponent.hasCrashDataForSession(sessionId))
			{
				result = false;
			}
		}
		else
		{
			if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
			{
				Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
			}
	
			storage = (FileStorage)marker.storage;
			(new File(storage.directory, fileName)).delete();
		}
	
		return result;
	}
}
