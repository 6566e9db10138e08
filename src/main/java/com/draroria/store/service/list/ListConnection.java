/*
 * Gathers the HTTP response to a list request, checks its header against the owner's command and
 * builds a list of AppItem from the BSON body. ListRequest holds the packet, the sent flag, cmd,
 * the callback and the response buffer in package fields shared with this class; received counts
 * the valid buffer bytes. On the final chunk it parses, calls onList once with the raw res value
 * and the list, then resets.
 */
package com.draroria.store.service.list;

import com.draroria.store.bean.AppItem;
import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonIterator;
import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.util.HttpUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ListConnection implements HttpCallback {
	final ListRequest owner;
	int received;

	ListConnection(ListRequest r) {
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
		// Any status other than 200, or a final call with a null or empty buffer, reports null,
		// null and discards chunks already collected.
		if (errCode == HttpURLConnection.HTTP_OK && !responseFinish
				&& buf != null && buf.length > 0) {
			// received a response chunk
			owner.responseBytes = ensureCapacity(owner.responseBytes, received + buflen);
			System.arraycopy(buf, 0, owner.responseBytes, received, buflen);
			received += buflen;
		} else if (errCode == HttpURLConnection.HTTP_OK && responseFinish
				&& buf != null && buf.length > 0) {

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
			// owner.cmd is the command requestList sent; the header size is the offset of the BSON
			// body and must lie within received.
			if (header.getCmd() == owner.cmd && header.getSize() >= 0
					&& header.getSize() <= received) {
				byte[] buffs = new byte[received - header.getSize()];
				System.arraycopy(owner.responseBytes, header.getSize(), buffs,
						0, received - header.getSize());
				BsonIterator i = new BsonIterator(buffs);
				String resultCode = null;
				List<AppItem> appList = null;
				while (i.next() != 0) {
					String text = i.key();
					if (text.equals("res")) {
						resultCode = i.getString();
						if (resultCode.equals("0")) {
							// the raw result code is passed on to the callback
						}
					} else if (text.endsWith("item")) {
						// Any key ending in item holds a sub-document whose total entry sizes the
						// list and whose numeric keys are the entries.
						BsonIterator items = i.getSubIterator();
						int totalCount = 0;
						while (items.next() != 0) {
							String itemKey = items.key();
							// Each total entry creates a new list; entries seen before total are
							// dropped because the count is still 0, and a non-numeric total keeps
							// the earlier count.
							if (itemKey.endsWith("total")) {
								String total = items.getString();
								try {
									totalCount = Integer.valueOf(total);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								appList = new ArrayList<AppItem>(totalCount);
							}
							// The total key itself fails Integer.valueOf here and is caught; any
							// exception while reading an entry skips that entry.
							try {
								// item entries are keyed by their index
								int index = Integer.valueOf(itemKey);
								// Example: total 3 accepts keys 0, 1 and 2 and ignores 5; items
								// are appended in arrival order, not sorted by index.
								if (index >= 0
										&& index < totalCount) {
									BsonIterator fields = items.getSubIterator();
									AppItem appItem = new AppItem();
									while (fields.next() != 0) {
										String fieldKey = fields.key();

										if (fieldKey.equals("title")) {
											appItem.setName(fields.getString());
										} else if (fieldKey.equals("id")) {
											// title, id, thumb, officialdownurl, price and score
											// map as in AppDetailConnection; an unparsable id or
											// score becomes 0.
											int id = 0;
											try {
												id = Integer.valueOf(fields
														.getString());
											} catch (NumberFormatException e) {
											}
											appItem.setSortIndex(id);
										} else if (fieldKey.equals("thumb")) {
											appItem.setCategory(fields.getString());
										} else if (fieldKey
												.equals("officialdownurl")) {
											appItem.setFilePath(fields.getString());
										} else if (fieldKey.equals("price")) {
											appItem.setVersionName(fields.getString());
										} else if (fieldKey
												.equals("packageName")) {
											// packageName is stored through setDownloadUrl.
											appItem.setDownloadUrl(fields.getString());
										} else if (fieldKey.equals("score")) {
											int score = 0;
											try {
												score = Integer.valueOf(fields
														.getString());
											} catch (NumberFormatException e) {
											}
											appItem.setRating(score);
										} else if (fieldKey.equals("romsize")) {
											// romsize is formatted by HttpUtil.formatSize into the
											// developer field; a null or empty value stores an
											// empty string.
											String romSize = fields.getString();
											if (romSize != null
													&& romSize.length() > 0) {
												romSize = HttpUtil
														.formatSize(romSize);
												appItem.setDeveloper(romSize);
											} else {
												appItem.setDeveloper("");
											}
										}
									}
									appList.add(appItem);
									fields.destroy();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						items.destroy();
					}
				}
				// appList stays null when no total key arrived, so the callback can get a result
				// code with a null list.
				if (owner.callback != null) {
					owner.callback.onList(resultCode, appList);
				}
				i.destroy();
			} else if (owner.callback != null) {
				owner.callback.onList(null, null);
			}
			owner.responseBytes = null;
			received = 0;
		} else {
			if (owner.callback != null) {
				owner.callback.onList(null, null);
			}
			owner.responseBytes = null;
			received = 0;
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

	/*
	 * @see com.draroria.store.net.http.HttpCallback#nextRequestChunk()
	 */
	@Override
	public final byte[] nextRequestChunk() {
		byte[] bytes = null;
		// The packet goes out on the first call only; later calls return null and drop it until
		// requestList resets sent.
		if (!owner.sent) {
			owner.sent = true;
			bytes = owner.requestBytes;
		} else {
			owner.requestBytes = null;
		}
		return bytes;
	}

}
