/*
 * Robolectric tests for ImageLoader and HttpTask that make real network requests and wait for
 * their answers with AppHost.idleUntil. Image checks cover the placeholder-then-image order and
 * how many sockets repeated fetches leave open. The status test drives HttpTask directly through a
 * callback that records the code reported at the end of each reply.
 */
package com.draroria.store.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.net.http.HttpMethod;
import com.draroria.store.net.http.HttpTask;
import com.draroria.store.util.HttpUtil;
import com.draroria.store.util.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Images fetched for the screens, and HttpTask's status codes. */
@RunWith(RobolectricTestRunner.class)
public class ImagesAndHttpTest {

	@Test
	public void imageLoaderShowsTheFetchedImageScaledByDensity() throws Exception {
		ImageView view = new ImageView(AppHost.start());
		// The asserted minimum width of 96 depends on this density of 2.
		HttpUtil.density = 2;
		ImageLoader.loadImage("http://store-api.example:8093/img/shot/101-0.png", view, true);
		// Before any reply the view must already show default_image, so the placeholder is set
		// synchronously.
		assertEquals(R.drawable.default_image, shadowOf(view.getDrawable()).getCreatedFromResId());
		// A nonzero minimum width marks that the fetched drawable has replaced the placeholder.
		AppHost.idleUntil(() -> view.getMinimumWidth() > 0);
		assertEquals(96, view.getMinimumWidth());
		assertNotEquals(R.drawable.default_image, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Counts this process's file descriptors whose link target starts with "socket:"; it relies on
	 * Linux's /proc, and a descriptor that closes while the list is read counts as not a socket.
	 */
	private static long openSockets() throws IOException {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith("socket:");
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void imageFetchesReleaseTheirConnectionsAndSkipUnusableUrls() throws Exception {
		AppHost.start();
		// The gc and pause are there so the baseline is taken after unreferenced streams have had
		// a chance to be collected.
		System.gc();
		Thread.sleep(200);
		long before = openSockets();
		List<InputStream> fetched = new ArrayList<InputStream>();
		for (int i = 0; i < 10; i++) {
			fetched.add(ImageLoader.fetchStream("http://store-api.example:8093/img/icon/101.png"));
			// Each stream stays referenced and is decoded in full, so any socket a stream held
			// would still be counted below.
			assertNotNull(Drawable.createFromStream(fetched.get(i), "src"));
		}
		// Fewer than five new sockets across ten fetches shows that connections are not held open
		// per stream.
		assertTrue(openSockets() < before + 5);
		// A URL with a space in it gives null instead of a stream.
		assertNull(ImageLoader.fetchStream("http://store-api.example:8093/img/no such.png"));
	}

	/**
	 * Runs one HttpTask and returns the status from its final callback, or null after 15 seconds;
	 * unboxing that null into the int return throws.
	 */
	private static int status(String url, HttpMethod method) throws InterruptedException {
		BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		HttpTask task = new HttpTask(new HttpCallback() {
			public byte[] nextRequestChunk() {
				return null;
			}

			public void onResponse(int status, HttpURLConnection connection, byte[] data, int size, boolean end) {
				// Only the end chunk is recorded, so a reply split over several callbacks still
				// yields one status.
				if (end) {
					codes.add(status);
				}
			}
		});
		task.setUrl(url);
		task.setMethod(method);
		task.setDefaultTimeout();
		task.start();
		return codes.poll(15, TimeUnit.SECONDS);
	}

	@Test
	public void httpTaskStatusCodes() throws Exception {
		// 409 for a refused connection and 400 for an unparsable URL come without any server
		// reply, so HttpTask produces them itself; 200 is a found file and 405 a missing page.
		assertEquals(409, status("http://localhost:1/", HttpMethod.POST));
		assertEquals(400, status("not a url", HttpMethod.GET));
		assertEquals(200, status("http://store-api.example:8093/img/icon/101.png", HttpMethod.GET));
		assertEquals(405, status("http://store-api.example:8093/no-such-page", HttpMethod.GET));
	}
}
