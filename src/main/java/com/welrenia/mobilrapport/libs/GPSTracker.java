/*
 * Reads the last known fix of both the GPS and the network provider, and never asks for updates.
 * canGetLocation tells whether either provider is on. When neither is, showSettingsAlert offers
 * the location settings. getLatitude and getLongitude each look the fix up again through
 * location() and give 0 when there is no fix or no location permission.
 */
package com.welrenia.mobilrapport.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.welrenia.mobilrapport.R;

/**
 * Tells the device's place from the location providers' last known fix, for photos taken with the
 * camera.
 */
public class GPSTracker {
	private final Context context;
	private final LocationManager locationManager;

	public GPSTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A null manager means the device has no location service, which counts as unavailable.
	 */
	public boolean canGetLocation() {
		return locationManager != null
				&& (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/** The newest last known fix of the enabled providers, or null. */
	private Location location() {
		Location best = null;
		try {
			// Both providers are checked and the newer fix is kept. A GPS fix at time 1000 and a
			// network fix at 2000 gives the network fix. With equal times the GPS fix stays,
			// because only a strictly newer time replaces it.
			for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				if (locationManager.isProviderEnabled(provider)) {
					Location l = locationManager.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				}
			}
		} catch (SecurityException e) {
			// getLastKnownLocation throws SecurityException when location permission is missing,
			// and that case is reported as no fix.
			return null;
		}
		return best;
	}

	public double getLatitude() {
		Location l = location();
		// 0 stands for no fix here, and the same holds for the longitude.
		return l == null ? 0 : l.getLatitude();
	}

	public double getLongitude() {
		Location l = location();
		return l == null ? 0 : l.getLongitude();
	}

	/** Offers the location settings when no provider is on. */
	public void showSettingsAlert() {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(context.getString(R.string.app_name));
		alert.setMessage("Location is off. Turn it on in the settings to add the place to camera photos?");
		alert.setButton(AlertDialog.BUTTON_POSITIVE, "Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The settings screen is started from the context that was given to the
				// constructor.
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}
}
