/*
 * Starts an activity for a result through an ActivityResultRegistry, finding the request code by
 * the key the launcher was registered under and handing the contract and input to the registry's
 * onLaunch. unregister passes the same key back to the registry.
 */
package unnamed;

import java.util.HashMap;

public final class ActivityLauncher extends ActivityResultLauncher<Object>
{
	public final androidx.activity.result.ActivityResultRegistry registry;
	public final String key;
	public final ActivityResultContract contract;
	public ActivityLauncher(androidx.activity.result.ActivityResultRegistry registry, String key, ActivityResultContract contract)
	{
		super();
		this.registry = registry;
		this.key = key;
		this.contract = contract;
	}

	@Override
	public final void launch(Object input)
	{
		var registry = this.registry;
		HashMap keyToRequestCode = registry.mKeyToRc;
		Integer requestCode = (Integer)keyToRequestCode.get(this.key);
		// A key with no request code in the registry's map was never registered, so launching is
		// refused.
		if (requestCode == null)
		{
			throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
		}
		// The key is recorded as launched before onLaunch runs; if onLaunch throws, the key is
		// removed again so a failed launch leaves no launched key behind.
		registry.mLaunchedKeys.add(key);
	
		try
		{
			registry.onLaunch(requestCode, this.contract, input, null);
		}
		catch (Exception e)
		{
			registry.mLaunchedKeys.remove(this.key);
			throw e;
		}
	}

	public final void unregister()
	{
		this.registry.unregister(key);
	}
}
