/*
 * Gathers the HTTP response to an app detail request, checks its protocol header and builds one
 * AppItem from the BSON body for the owner's callback. AppDetailRequest keeps the request packet,
 * the sent flag, the callback and the response buffer in package fields, and this class reads and
 * clears them; received counts the valid buffer bytes. onResponse appends non-final chunks; on the
 * final one it parses, reports once and resets for the next request.
 */
package com.draroria.store.service.detail;

import com.draroria.store.bean.AppItem;
import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonIterator;
import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.util.HttpUtil;

import java.net.HttpURLConnection;
import java.util.Arrays;

final class AppDetailConnection implements HttpCallback {
	final AppDetailRequest owner;
	int received;

	AppDetailConnection(AppDetailRequest r) {
		this.owner = r;
		received = 0;
	}

	/*
	 * @see com.draroria.store.net.http.HttpCallback#onResponse(int,
	 * java.net.HttpURLConnection, byte[], int, boolean)
	 */
	@Override
	public final void onResponse(int errCode, HttpURLConnection httpConn, byte[] buf,
			int buflen, boolean responseFinish) {
		// Any status other than 200, or a final call with a null or empty buffer, takes the
		// failure branch, which also discards chunks already collected.
		if (errCode == HttpURLConnection.HTTP_OK && !responseFinish
				&& buf != null && buf.length > 0) {
			// received a response chunk
			owner.responseBytes = ensureCapacity(owner.responseBytes, received + buflen);
			System.arraycopy(buf, 0, owner.responseBytes, received, buflen);
			received += buflen;
		} else if (errCode == HttpURLConnection.HTTP_OK && responseFinish
				&& buf != null && buf.length > 0) {

			// A response that arrives as one final chunk uses buf itself without copying; received
			// keeps parsing within its buflen bytes.
			if (owner.responseBytes == null) {
				owner.responseBytes = buf;
			} else {
				owner.responseBytes = ensureCapacity(owner.responseBytes, received + buflen);
				System.arraycopy(buf, 0, owner.responseBytes, received,
						buflen);
			}
			received += buflen;

			CommonHeaderProtocol header = CommonHeaderProtocol
					.parse(owner.responseBytes);
			// Parses only for command 24 with a header size from 0 to the bytes received; that
			// size is the offset where the BSON body starts.
			if (header.getCmd() == 24 && header.getSize() >= 0
					&& header.getSize() <= received) {
				// Example: 120 bytes received with header size 16 give a 104-byte body.
				byte[] buffs = new byte[received - header.getSize()];
				System.arraycopy(owner.responseBytes, header.getSize(), buffs,
						0, received - header.getSize());
				BsonIterator i = new BsonIterator(buffs);
				AppItem appItem = new AppItem();
				while (i.next() != 0) {
					String text = i.key();
					if (text.equals("res")) {
						text = i.getString();
						if (text.equals("0")) {
							// the result code is not evaluated
						}
					} else if (text.equals("title")) {
						appItem.setName(i.getString());
					} else if (text.equals("id")) {
						int id = 0;
						try {
							// An id that fails to parse leaves the sort index at 0.
							id = Integer.valueOf(i.getString());
						} catch (NumberFormatException e) {
						}
						appItem.setSortIndex(id);
					} else if (text.equals("thumb")) {
						appItem.setCategory(i.getString());
					} else if (text.equals("officialdownurl")) {
						appItem.setFilePath(i.getString());
					} else if (text.equals("score")) {
						int score = 0;
						try {
							score = Integer.valueOf(i.getString());
						} catch (NumberFormatException e) {
						}
						appItem.setRating(score);
					} else if (text.equals("ver")) {
						appItem.setBannerUrl(i.getString());
					} else if (text.equals("price")) {
						appItem.setVersionName(i.getString());
					} else if (text.equals("class_name")) {
						appItem.setChangelog(i.getString());
					} else if (text.equals("applicablesystem")) {
						appItem.setThumbUrl(i.getString());
					} else if (text.equals("down_count")) {
						appItem.setDescription(i.getString());
					} else if (text.equals("language")) {
						appItem.setCoverUrl(i.getString());
					} else if (text.equals("development")) {
						appItem.setPackageName(i.getString());
					} else if (text.equals("file_size")) {
						// file_size goes through HttpUtil.formatSize into the developer field; a
						// null or empty value stores an empty string.
						String romSize = i.getString();
						if (romSize != null && romSize.length() > 0) {
							romSize = HttpUtil.formatSize(romSize);
							appItem.setDeveloper(romSize);
						} else {
							appItem.setDeveloper("");
						}
					} else if (text.equals("detail")) {
						appItem.setIconUrl(i.getString());
					} else if (text.equals("snapshot_url")) {
						appItem.setTags(i.getString().split(","));
					}
				}
				if (owner.callback != null) {
					owner.callback.onDetail(appItem);
				}
				i.destroy();
			} else if (owner.callback != null) {
				owner.callback.onDetail(null);
			}
			// Clearing both buffers lets this connection serve the next requestDetail call from an
			// empty state.
			owner.responseBytes = null;
			received = 0;
		} else {
			if (owner.callback != null) {
				owner.callback.onDetail(null);
			}
			owner.responseBytes = null;
			received = 0;
		}
	}

	/**
	 * Returns the same array when it is large enough and a new one for null. Otherwise it returns
	 * a copy grown to the larger of required and double the length, so length 100 needing 150
	 * gives 200.
	 */
	private static byte[] ensureCapacity(byte[] data, int required) {
		if (data == null) {
			return new byte[required];
		}
		if (data.length >= required) {
			return data;
		}
		return Arrays.copyOf(data, Math.max(required, data.length * 2));
	}

	/*
	 * @see com.draroria.store.net.http.HttpCallback#nextRequestChunk()
	 */
	@Override
	public final byte[] nextRequestChunk() {
		byte[] bytes = null;
		// Only the first call after requestDetail returns the packet; later calls return null and
		// drop it, so sent must be reset for each request.
		if (!owner.sent) {
			owner.sent = true;
			bytes = owner.requestBytes;
		} else {
			owner.requestBytes = null;
		}
		return bytes;
	}

}
