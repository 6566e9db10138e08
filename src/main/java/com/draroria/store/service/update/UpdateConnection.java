/*
 * Gathers the HTTP response to an update check, checks the header for command 32, and reads res
 * plus the hard_update and url values from the BSON body for the owner's callback. It shares the
 * packet, sent flag, callback, buffers and state with UpdateRequest. Every finished or failed
 * response sets state to REQUEST_END, so checkUpdate accepts the next check.
 */
package com.draroria.store.service.update;

import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonIterator;
import com.draroria.store.net.http.HttpCallback;

import java.net.HttpURLConnection;
import java.util.Arrays;

final class UpdateConnection implements HttpCallback {
	final UpdateRequest owner;
	int received;

	UpdateConnection(UpdateRequest r) {
		this.owner = r;
		received = 0;
	}

	@Override
	public final void onResponse(int errorCode, HttpURLConnection conn, byte[] bytes,
			int bytesSize, boolean responseFinish) {
		// Non-final 200 chunks accumulate; anything else except a non-empty final chunk reports
		// three nulls and ends the request.
		if (errorCode == HttpURLConnection.HTTP_OK && !responseFinish
				&& bytes != null && bytes.length > 0) {
			// received a response chunk
			owner.responseBytes = ensureCapacity(owner.responseBytes, received + bytesSize);
			System.arraycopy(bytes, 0, owner.responseBytes, received, bytesSize);
			received += bytesSize;
		} else if (errorCode == HttpURLConnection.HTTP_OK && responseFinish
				&& bytes != null && bytes.length > 0) {

			if (owner.responseBytes == null) {
				owner.responseBytes = bytes;
			} else {
				owner.responseBytes = ensureCapacity(owner.responseBytes, received + bytesSize);
				System.arraycopy(bytes, 0, owner.responseBytes, received,
						bytesSize);
			}
			received += bytesSize;

			CommonHeaderProtocol header = CommonHeaderProtocol.parse(owner.responseBytes);
			// The header size is the offset of the BSON body and must lie within received.
			if (header.getCmd() == 32 && header.getSize() >= 0
					&& header.getSize() <= received) {
				byte[] buffs = new byte[received - header.getSize()];
				System.arraycopy(owner.responseBytes, header.getSize(), buffs, 0, received - header.getSize());
				BsonIterator i = new BsonIterator(buffs);
				String resultCode = null;
				String hard_update = null;
				String url = null;
				while (i.next() != 0) {
					String text = i.key();
					if (text.equals("res")) {
						resultCode = i.getString();
						if (resultCode.equals("0")) {
							// the raw result code is passed on to the callback
						}
					} else if (text.endsWith("hard_update")) {
						hard_update = i.getString();
					} else if (text.endsWith("url")) {
						url = i.getString();
					}
				}
				// The callback runs before state becomes REQUEST_END, so a checkUpdate called from
				// inside onUpdate returns without sending.
				if (owner.callback != null) {
					owner.callback.onUpdate(resultCode, hard_update, url);
				}
				i.destroy();
			} else if (owner.callback != null) {
				owner.callback.onUpdate(null, null, null);
			}
			owner.state = UpdateState.REQUEST_END;
			owner.responseBytes = null;
			received = 0;
		} else {
			if (owner.callback != null) {
				owner.callback.onUpdate(null, null, null);
			}
			owner.responseBytes = null;
			received = 0;
			owner.state = UpdateState.REQUEST_END;
		}
	}

	private static byte[] ensureCapacity(byte[] data, int required) {
		if (data == null) {
			return new byte[required];
		}
		if (data.length >= required) {
			return data;
		}
		return Arrays.copyOf(data, Math.max(required, data.length * 2));
	}

	@Override
	public final byte[] nextRequestChunk() {
		// Returns the packet once per checkUpdate; later calls return null and drop it.
		byte[] bytes = null;
		if (!owner.sent) {
			owner.sent = true;
			bytes = owner.requestBytes;
		} else {
			owner.requestBytes = null;
		}
		return bytes;
	}

}
