/*
 * Click handler that lets the user pick a navigation app to route to a fixed destination. It
 * builds view intents for several apps, adding one more only when the view model holds a current
 * location, which becomes the route start. Intents that no installed activity resolves are
 * dropped, and the rest open a chooser with the first as its target and the others as initial
 * intents. When none resolves, a long toast is shown instead, wrapped in SafeToast on API 25.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import timber.log.Timber;

public final class NavigationIntentClickListener implements View.OnClickListener
{
	public final OrderDetailsFragment host;
	public final LatLng destination;
	public NavigationIntentClickListener(OrderDetailsFragment host, LatLng destination)
	{
		super();
		this.host = host;
		this.destination = destination;
	}

	@Override
	public final void onClick(View view)
	{
		var fragment = this.host;
		var latLng = this.destination;
	
		double latitude = latLng.latitude;
		double longitude = latLng.longitude;
		var intentList = new ArrayList<Intent>();
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&mode=d")).setPackage("com.google.android.apps.maps").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentList.add(intent);
		intent = (new Intent("android.intent.action.VIEW", Uri.parse("yandexnavi://build_route_on_map?lat_to=" + latitude + "&lon_to=" + longitude))).setPackage("ru.yandex.yandexnavi").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentList.add(intent);
		// This URI takes longitude before latitude, unlike the other intents.
		intent = (new Intent("android.intent.action.VIEW", Uri.parse("dgis://2gis.ru/routeSearch/rsType/car/to/" + longitude + "," + latitude))).setPackage("ru.dublgis.dgismobile").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentList.add(intent);
		// The location is read once, at click time; without one, the intent that needs a route
		// start is skipped.
		Location location = fragment.mainViewModel.locations.getValue();
		if (location != null)
		{
			intent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("yandexmaps://maps.yandex.ru/?rtext=%s,%s~%s,%s&rtt=auto", location.getLatitude(), location.getLongitude(), latitude, longitude)));
			intent.setPackage("ru.yandex.yandexmaps");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentList.add(intent);
		}
	
		// Only intents that some installed app can handle
		var safeIntents = new ArrayList<Intent>();
		for (Intent candidate : intentList)
		{
			if (candidate.resolveActivity(fragment.requireActivity().getPackageManager()) != null)
			{
				safeIntents.add(candidate);
			}
		}
	
		Timber.d("safeIntents (%s): %s", safeIntents.size(), safeIntents);
	
		if (safeIntents.size() > 0)
		{
			// The first intent becomes the chooser's target and is removed so it is not listed
			// again among the initial intents.
			Intent first = safeIntents.remove(0);
			fragment.startActivity(Intent.createChooser(first, "Выберите навигатор:").putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])safeIntents.toArray(new Parcelable[0])));
		}
		else
		{
			Context context = fragment.requireContext();
	
			Toast toast;
			// On API 25 (N_MR1) the toast's view gets a wrapping context and the toast itself is
			// wrapped; other versions show the plain toast.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)
			{
				Toast baseToast = Toast.makeText(context, "Навигационные программы не обнаружены", Toast.LENGTH_LONG);
				SafeToast.setContext(baseToast.getView(), new SafeToastContext(context));
				toast = new SafeToast(context, baseToast);
			}
			else
			{
				toast = Toast.makeText(context, "Навигационные программы не обнаружены", Toast.LENGTH_LONG);
			}
	
			toast.show();
		}
	}
}
