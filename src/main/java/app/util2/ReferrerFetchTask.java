package app.util2;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.android.installreferrer.api.InstallReferrerClient;

import referrer.GoogleReferrerLogger;
import referrer.InstallReferrerListener;
import referrer.ReferrerResultCallback;
import referrer.SamsungReferrerProxy;
import referrer.SingularReferrerReader;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Worker task containing the main logic to collect referrer data from various sources.
 *
 * Data Sources:
 * - DT Referrer (custom implementation via SingularReferrerReader)
 * - Facebook Referrer
 * - Google Play Store Install Referrer
 * - Samsung Galaxy Store Referrer
 */
public final class ReferrerFetchTask implements Runnable
{

	// Manager instance that receives the collected referrer data
	public final ReferrerManager manager;
	// Start time passed on to finish
	public final long startTime;

	public ReferrerFetchTask(final ReferrerManager manager, final long startTime)
	{
		super();
		this.manager = manager;
		this.startTime = startTime;
	}

	@Override
	public final void run()
	{
		// Access the global manager instance to get shared state
		final ReferrerManager manager = ReferrerManager.instance;
		// When no global instance exists nothing runs and finish is never called; the config is
		// read from the global instance while results go to the manager passed in.
		if (manager != null)
		{
			// Only proceed with data collection if the manager is enabled
			if (this.manager.enabled)
			{
				// Get application context needed for various Android APIs and content providers
				final Application application = this.manager.application;

				// Facebook Install Referrer Collection via Content Provider
				// This reads install referrer data stored by Facebook or Instagram apps
				if (application != null) {
					// Get package name from current app configuration
					String packageName = manager.config.packageName;
					// A null or empty package name leaves no provider path to query.
					if (AttributionUtils.isNullOrEmpty(packageName)) {
						this.manager.facebookData = null;  // No package name means we can't query the provider
					} else {
						Cursor cursor = null;
						try {
							// Try each possible provider in order of preference
							// First try Facebook's provider
							final PackageManager packageManager = application.getPackageManager();
							// Facebook's provider wins when both are installed; Instagram's is
							// checked only when Facebook's is absent.
							boolean facebookProviderExists = packageManager.resolveContentProvider("com.facebook.katana.provider.InstallReferrerProvider", 0) != null;

							Uri uri = null;
							// If Facebook provider isn't available, try Instagram's provider
							if (!facebookProviderExists) {
								// Check if Instagram's provider is available
								boolean instagramProviderExists = packageManager.resolveContentProvider("com.instagram.contentprovider.InstallReferrerProvider", 0) != null;

								// If neither provider is available, set facebookData to null and skip the query
								if (!instagramProviderExists) {
									this.manager.facebookData = null;
								} else {
									// If Instagram's provider is available, build URI for Instagram
									// Instagram has different authority URI than Facebook
									uri = Uri.parse("content://com.instagram.contentprovider.InstallReferrerProvider/" + packageName);
								}
							} else {
								// If Facebook's provider is available, build URI for Facebook
								uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/" + packageName);
							}
							// A null uri means neither provider resolved, and facebookData has
							// already been cleared.
							if (uri != null) {
								// Define columns to retrieve from the provider
								final String[] projection = new String[]{"install_referrer", "is_ct", "actual_timestamp"};
								// Query the content provider (similar to a database query)
								cursor = application.getContentResolver().query(uri, projection, null, null, null);
								if (cursor == null) this.manager.facebookData = null;
								else if (!cursor.moveToFirst())
								{
									cursor.close();
									this.manager.facebookData = null;
								}
								else
								{
									// Find the column indices for each field we're interested in
									int columnIndex1 = cursor.getColumnIndex("install_referrer");
									// Only string-typed columns are read; a missing column or any
									// other type yields null or -1.
									int columnIndex2 = cursor.getColumnIndex("actual_timestamp");
									int columnIndex3 = cursor.getColumnIndex("is_ct");

									// Extract values based on column type
									// First field: install referrer (string)
									String installReferrer = (columnIndex1 == -1 || cursor.getType(columnIndex1) != Cursor.FIELD_TYPE_STRING) ? null : cursor.getString(columnIndex1);

									// Second field: timestamp (converted from string to int)
									final int timestamp = (columnIndex2 == -1 || cursor.getType(columnIndex2) != Cursor.FIELD_TYPE_STRING) ? -1 : Integer.parseInt(cursor.getString(columnIndex2));
									// Third field: indicates if click-through (converted from string to int)
									final int isCt = (columnIndex3 == -1 || cursor.getType(columnIndex3) != Cursor.FIELD_TYPE_STRING) ? -1 : Integer.parseInt(cursor.getString(columnIndex3));

									// Create HashMap to store the Facebook referrer data with descriptive keys
									final HashMap<String, Object> data = new HashMap<String, Object>();
									// The referrer may be null here; HashMap accepts null values,
									// so the key is still present.
									data.put("facebook_install_referrer", installReferrer);
									data.put("facebook_actual_timestamp", timestamp);
									data.put("facebook_is_ct", isCt);

									// Store this data in the manager
									this.manager.facebookData = data;
								}
							}
						} catch (final Exception e) {
							// Any error occurred during content provider access
							this.manager.facebookData = null;
						} finally {
							// Always close the cursor to prevent resource leaks
							if (cursor != null) cursor.close();
						}
					}
				} else {
					this.manager.facebookData = null;
				}

				// Custom Reader Logic
				new SingularReferrerReader();
				// Only process if we have a valid application context
				if (application != null)
				{
					final HashMap<String, Object> result = new HashMap<String, Object>();

					final Logger2 logger = SingularReferrerReader.logger;
					String dtReferrer = null;
					try {
						// Determine which API to use based on Android version
						List<ResolveInfo> resolveInfos;
						// From API 33 the query takes its flags from b_2.a(); older versions pass
						// the int 131072.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							Intent readerIntent = new Intent("com.singular.preinstall.READ_PERMISSION_SINGULAR");
							resolveInfos = application.getPackageManager().queryIntentContentProviders(readerIntent, com.google.android.gms.ads.internal.util.b_2.a());
						} else {
							Intent readerIntent = new Intent("com.singular.preinstall.READ_PERMISSION_SINGULAR");
							resolveInfos = application.getPackageManager().queryIntentContentProviders(readerIntent, 131072);
						}

						// Initialize list to store found payloads
						List<String> payloads = new ArrayList<>();

						// Iterate through all content providers that can handle our intent
						for (ResolveInfo resolveInfo : resolveInfos) {
							// Check if the provider's package holds the INSTALL_PACKAGES permission
							if (application.getPackageManager().checkPermission(android.Manifest.permission.INSTALL_PACKAGES, resolveInfo.providerInfo.packageName) == PackageManager.PERMISSION_GRANTED ) {
								String authority = resolveInfo.providerInfo.authority;
								String data = null;

								// Only try to fetch data if we have a valid authority
								if (!AttributionUtils.isNullOrEmpty(authority)) {
									try {
										// Construct content URI and query the provider
										android.content.ContentProviderClient client = application.getContentResolver().acquireUnstableContentProviderClient(authority);
										try {
											data = SingularReferrerReader.readPayload(application, ContentResolver.SCHEME_CONTENT + "://" + authority + "/trackers", client);
										} finally {
											client.release();
										}
									} catch (Throwable e) {
										// Ignore errors and continue with next provider
										data = null;
									}
								}

								// If we found valid data, add it to our payloads list
								if (!AttributionUtils.isNullOrEmpty(data)) {
									payloads.add(data);
								}
							}
						}

						// Process the first valid payload we found
						if (!payloads.isEmpty()) {
							// Every payload found is logged, but only the first in resolver order
							// is kept.
							logger.info("Payload read successfully from URI: " + payloads);
							dtReferrer = payloads.get(0);
						} else {
							logger.info("No payloads found in content providers.");
						}
					} catch (Throwable e) {
						// Any error counts as no payload found
						logger.info("No payloads found in content providers.");
					}


					// When nothing was found, manager.dtReferrer is left with whatever value it
					// already had.
					if (dtReferrer != null) {
						result.put("dt_referrer", dtReferrer);
						// Store the value in manager if it exists
						if (result.containsKey("dt_referrer")) {
							this.manager.dtReferrer = result.get("dt_referrer").toString();
						}
					}
				}



				// Record start time for measuring collection duration
				final long startTime = AttributionUtils.clock.nowMillis();
				// Create countdown latch to wait for both Google and Samsung callbacks
				final CountDownLatch countDown = new CountDownLatch(2);

				new GoogleReferrerLogger();

				// Google Play Install Referrer
				ReferrerCallback referrerCallback = new ReferrerCallback(this.manager, countDown, startTime);
				try {
					InstallReferrerClient client = InstallReferrerClient.newBuilder(application).build();
					client.startConnection(new InstallReferrerListener(client, referrerCallback, application));
				} catch (Throwable e) {
					// The Google count is not released on this path, so the wait below can run the
					// full three seconds.
					GoogleReferrerLogger.logger.error("google: failed to get referrer value");
				}

				// Samsung Install Referrer, reached through reflection
				final ReferrerResultCallback task = new ReferrerResultCallback(new CountdownReferrerCallback(this.manager, countDown));

				final SamsungReferrerProxy samsungReferrerProxy = new SamsungReferrerProxy(application, task);
				final Logger2 samsungLogger = SamsungReferrerProxy.logger;
				// Every Samsung failure path before startConnection reports a null result through
				// task instead of leaving it unanswered.
				if (application == null) {
					samsungLogger.error("context can not be null");
					task.onResult(null);
				} else {
					Object samsungClient;
					try {
						Class[] paramTypes = {Context.class};
						Object[] args = {application};
						Method newBuilder = Class.forName("com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient")
								.getMethod("newBuilder", paramTypes);
						// newBuilder is static, so it is invoked with a null receiver, and build
						// is then called on the builder it returns.
						samsungClient = ReflectionUtils.invoke(newBuilder == null ? null : newBuilder.invoke(null, args), "build", null);
					} catch (Throwable e) {
						samsungLogger.errorFormat("could not create install referrer client %s", e.getMessage());
						samsungClient = null;
					}
					// The client is stored before the listener exists because the same proxy
					// object is the listener's invocation handler.
					samsungReferrerProxy.client = samsungClient;
					if (samsungClient == null) {
						task.onResult(null);
					} else {
						Class listenerClass;
						try {
							listenerClass = Class.forName("com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerStateListener");
						} catch (Exception e) {
							samsungLogger.errorFormat("getInstallReferrerStateListenerClass %s", e.getMessage());
							listenerClass = null;
						}
						if (listenerClass == null) {
							task.onResult(null);
						} else {
							Object listener;
							try {
								// The listener interface is loaded by name, so the listener can
								// only be made as a dynamic proxy that routes every call to
								// samsungReferrerProxy.
								listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, samsungReferrerProxy);
							} catch (Exception e) {
								samsungLogger.errorFormat("InstallReferrer proxy exception %s", e.getMessage());
								listener = null;
							}
							if (listener == null) {
								task.onResult(null);
							} else {
								try {
									// A failure here is only logged, with no null result, so the
									// Samsung count may stay held until the timeout.
									ReflectionUtils.invoke(samsungReferrerProxy.client, "startConnection", new Class[]{listenerClass}, listener);
								} catch (Exception e) {
									samsungLogger.errorFormat("startConnection error %s", e.getMessage());
								}
							}
						}
					}
				}
				// The result of await is ignored; finish runs whether both sources answered, the
				// three seconds ran out, or the thread was interrupted.
				try
				{
					// Wait up to 3 seconds for both referrer sources to respond
					countDown.await(3L, TimeUnit.SECONDS);
				}
				catch (final InterruptedException ex)
				{
					ReferrerManager.logger.info("InterruptedException!");
				}
				ReferrerManager.finish(this.startTime);
			}
			else ReferrerManager.finish(this.startTime);
		}
	}
}
