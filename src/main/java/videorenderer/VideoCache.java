/*
 * Sets up an on-disk ExoPlayer cache for video and builds media sources that read through it. The
 * constructor deletes the files in the cache directory under the app's external files dir before
 * opening a SimpleCache there. createMediaSource2 first downloads the whole video into the cache,
 * then returns a progressive source that reads from the cache and fetches from the network when
 * needed. Views share one instance through the static field.
 */
package videorenderer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoCache {
	public Logger logger = LoggerFactory.getLogger("AcmeInvRen");
	public DataSpec dataSpec;
	public SimpleCache cache;

	public VideoCache(Activity activity) {
		super();

		logger.debug("BEGIN VideoCache");

		File dir = activity.getExternalFilesDir(null);
		File file = new File(dir, "acmeinventoryRendererCache");

		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File file2 : files) {
					file2.delete();
				}
			}
		}

		// Least-recently-used entries are evicted once the cache exceeds 10 MiB (10485760 bytes).
		LeastRecentlyUsedCacheEvictor evicator = (new LeastRecentlyUsedCacheEvictor(10485760L));
		this.cache = (new SimpleCache(file, evicator, new ExoDatabaseProvider(activity.getApplicationContext())));
	}


	public MediaSource createMediaSource2(Uri uri, Context context) throws IOException, InterruptedException {
		logger.debug("BEGIN createMediaSource");
		long start = System.currentTimeMillis();

		this.dataSpec = new DataSpec(uri);

		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "acmeInventoryVideoRenderer"));

		DefaultDataSource dataSource = dataSourceFactory.createDataSource();
		CacheDataSource cacheDataSource = new CacheDataSource(this.cache, dataSource);

		CacheWriter cacheWriter = new CacheWriter(cacheDataSource, this.dataSpec, (byte[]) null, (CacheWriter.ProgressListener) null);
		// Blocks until the whole resource at uri is cached, so this method must run off the main
		// thread; IOException and InterruptedException from the download propagate to the caller.
		cacheWriter.cache();

		context = context.getApplicationContext();

		// A separate factory-built CacheDataSource reads the same SimpleCache, so playback uses
		// the bytes just written.
		MediaSource mediaSource = (new ProgressiveMediaSource.Factory((new CacheDataSource.Factory())
			.setCache(this.cache)
			.setUpstreamDataSourceFactory(new DefaultDataSourceFactory(context, Util.getUserAgent(context, "acmeInventoryVideoRenderer"))))).createMediaSource(uri);

		logger.debug("END {}  | Time: " + (System.currentTimeMillis() - start));

		return mediaSource;
	}

	/**
	 * Created by the first VideoRendererView that finds it null, and reused by later ones.
	 */
	public static VideoCache instance = null;

}
