/*
 * Runs one HTTP request on an AsyncTask background thread and streams the result to an
 * HttpCallback. The caller sets the URL, the method and optionally a proxy and timeout, then calls
 * start. doInBackground opens the connection, sends the POST body chunk by chunk from the callback
 * and delivers the response in pieces. Every path ends with exactly one callback marked end_of,
 * after which the running flag is cleared. abort clears the same flag, which each stage checks
 * before it does any work.
 */
package com.draroria.store.net.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.Set;

final public class HttpTask extends AsyncTask {
	private HttpMethod method = HttpMethod.GET;
	private String url;
	private Map headers;
	/**
	 * Written by abort, onCancelled and notifyCallback while doInBackground reads it on the worker
	 * thread, so it is volatile.
	 */
	private volatile boolean running;
	
	// 任务回调
	private HttpCallback callback;

	// 缓存的响应数据，存在时直接作为 200 响应返回
	private byte[] cachedBody;

	private String proxyHost;
	private int proxyPort;
	private int timeoutMillis;

	/**
	 * Deliveries stop once the task is no longer running, and an end_of delivery clears the flag,
	 * so anything reported later is dropped.
	 */
	private void notifyCallback(int status_code, HttpURLConnection connection, byte[] data, int data_size, boolean end_of) {
		if (callback != null && running) {
			callback.onResponse(status_code, connection, data, data_size,
					end_of);
		}
		if (end_of) {
			running = false;
		}
	}

	public HttpTask(HttpCallback callback) {
		this.callback = callback;
	}

	public final void setDefaultTimeout() {
		// Without this call the timeout stays 0, which HttpURLConnection treats as no timeout.
		timeoutMillis = 10000;
	}

	public final void setMethod(HttpMethod method) {
		this.method = method;
	}

	public final void setProxy(String addr) {
		proxyHost = addr;
		// The port is fixed; only the host comes from the argument.
		proxyPort = 80;
	}

	public final void start() {
		// Must be set before execute, because doInBackground skips every stage when running is
		// false.
		running = true;
		this.execute();
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void abort() {
		running = false;
		super.cancel(true);
	}

	public final boolean isRunning() {
		return running;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Log.i("AsyncTask", "doInBackground");
		
		// A stored body is delivered as one complete 200 response without any network access, and
		// is then cleared so it is used only once.
		if (cachedBody != null) {
			byte[] body = cachedBody;
			int body_size = cachedBody.length;

			if (callback != null && running) {
				callback.onResponse(HttpURLConnection.HTTP_OK, null, body, body_size, true);
			}
			running = false;
			cachedBody = null;
			return null;
		}

		URL url = null;
		if (this.running) {
			try {
				url = new URL(this.url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Failures are reported as HTTP-like codes with null data and size -1: 400 for a
				// bad URL or an open failure, 405 for method, write or read errors, and 409 for
				// connect errors.
				this.notifyCallback(400, null, null, -1, true);
				return null;
			}
		}

		HttpURLConnection connection = null;
		if (this.running) {
			try {
				if (proxyHost != null && proxyHost.length() > 0) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, 
							new InetSocketAddress(proxyHost, proxyPort));
					connection = (HttpURLConnection)url.openConnection(proxy);
				} else {
					connection = (HttpURLConnection)url.openConnection();
				}
				connection.setConnectTimeout(timeoutMillis);
				connection.setReadTimeout(timeoutMillis);
			} catch (IOException e) {
				e.printStackTrace();
				this.notifyCallback(400, null, null, -1, true);
				return null;
			}
		}

		if (this.running) {
			String req_method = "GET";
			if (method == HttpMethod.POST) {
				req_method = "POST";

				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
			}
			try {
				connection.setRequestMethod(req_method);
			} catch (ProtocolException e) {
				e.printStackTrace();
				this.notifyCallback(405, null, null, -1, true);
				return null;
			}
			
			if (headers != null) {
				// The map is cast unchecked, so it must hold only String keys and values.
				for (Map.Entry<String, String> e : (Set<Map.Entry<String, String>>) headers.entrySet()) {
					connection.setRequestProperty(e.getKey(), e.getValue());
				}
			}
		}

		if (this.running) {
			try {
				connection.connect();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("", String.valueOf(e.getMessage()));
				connection.disconnect();
				this.notifyCallback(409, null, null, -1, true);
				return null;
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				connection.disconnect();
				this.notifyCallback(409, null, null, -1, true);
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("", String.valueOf(e1.getMessage()));
				connection.disconnect();
				this.notifyCallback(409, null, null, -1, true);
				return null;
			}
		}

		if (this.running && method == HttpMethod.POST) {
			try {
				OutputStream os = connection.getOutputStream();
				
				byte[] reqchunk;
				// POST requires a non-null callback; chunks are written in order until
				// nextRequestChunk returns null.
				for (reqchunk = callback.nextRequestChunk(); 
						reqchunk != null; 
						reqchunk = callback.nextRequestChunk()) {
					os.write(reqchunk);
				}
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				connection.disconnect();
				this.notifyCallback(405, null, null, -1, true);
				
				return null;
			}
		}

		if (this.running) {
			InputStream is = null;
			try {
				is = connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				connection.disconnect();
				this.notifyCallback(405, null, null, -1, true);
				return null;
			}

			// The same buffer is reused for each read, so the callback must use or copy data
			// before returning.
			byte[] buff = new byte[2048];

			int total_bytes = 0;
			int content_length = connection.getContentLength();

			try {
				if (content_length != 0) {
					int c;
					while (true) {
						c = is.read(buff);
						if (c < 0) {
							break;
						}

						total_bytes += c;
						boolean end_of;
						// A content length of -1 means the length is unknown, so the end is only
						// seen when read returns -1. Otherwise the end is reached once the byte
						// count reaches the length; for example, with a length of 5000 the reads
						// of 2048, 2048 and 904 bytes end on the third.
						if (content_length == -1) {
							end_of = c <= 0;
						} else {
							end_of = total_bytes >= content_length;
						}

						this.notifyCallback(connection.getResponseCode(), connection, buff, c, end_of);
						if (end_of || !this.running) {
							break;
						}
					}

					// Reached when the stream ended before end_of was delivered, for example with
					// an unknown length. This sends the final 204 that closes the sequence.
					if (c <= 0) {
						this.notifyCallback(204, null, null,
								-1, true);
					}

					is.close();
				} else {
					// A declared length of 0 gets a single final callback with no data.
					this.notifyCallback(connection.getResponseCode(), connection, null, 0,
							true);
				}
			} catch (IOException e) {
				e.printStackTrace();
				this.notifyCallback(405, null, null, -1, true);
			}
		}

		if (connection != null) {
			connection.disconnect();
		}
		
		return null;
	}

	@Override
    protected final void onCancelled() {
		// Covers cancellation that does not come through abort, so no later callbacks are
		// delivered.
		this.running = false;
        Log.i("AsyncTask", "onCancelled");
    }
    
	@Override
    protected final void onPostExecute(Object result) {
        Log.i("AsyncTask", "onProgressUpdate");
    }
}
