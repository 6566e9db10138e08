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
			if (header.getCmd() == owner.cmd && header.getSize() >= 0
					&& header.getSize() <= received) {
				byte[] buffs = new byte[received - header.getSize()];
				System.arraycopy(owner.responseBytes, header.getSize(), buffs,
						0, received - header.getSize());
				BsonIterator i = new BsonIterator(buffs);
				String operCode = null;
				List<AppItem> appList = null;
				while (i.next() != 0) {
					String text = i.key();
					if (text.equals("res")) {
						operCode = i.getString();
						if (operCode.equals("0")) {
							// the raw result code is passed on to the callback
						}
					} else if (text.endsWith("item")) {
						BsonIterator _i = i.getSubIterator();
						int totalCount = 0;
						while (_i.next() != 0) {
							String _text = _i.key();
							if (_text.endsWith("total")) {
								String total = _i.getString();
								try {
									totalCount = Integer.valueOf(total);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								appList = new ArrayList<AppItem>(totalCount);
							}
							try {
								// item entries are keyed by their index
								int operationSubOrder = Integer.valueOf(_text);
								if (operationSubOrder >= 0
										&& operationSubOrder < totalCount) {
									BsonIterator _ii = _i.getSubIterator();
									AppItem appItem = new AppItem();
									while (_ii.next() != 0) {
										String _ii_text = _ii.key();

										if (_ii_text.equals("title")) {
											appItem.setName(_ii.getString());
										} else if (_ii_text.equals("id")) {
											int id = 0;
											try {
												id = Integer.valueOf(_ii
														.getString());
											} catch (NumberFormatException e) {
											}
											appItem.setSortIndex(id);
										} else if (_ii_text.equals("thumb")) {
											appItem.setCategory(_ii.getString());
										} else if (_ii_text
												.equals("officialdownurl")) {
											appItem.setFilePath(_ii.getString());
										} else if (_ii_text.equals("price")) {
											appItem.setVersionName(_ii.getString());
										} else if (_ii_text
												.equals("packageName")) {
											appItem.setDownloadUrl(_ii.getString());
										} else if (_ii_text.equals("score")) {
											int score = 0;
											try {
												score = Integer.valueOf(_ii
														.getString());
											} catch (NumberFormatException e) {
											}
											appItem.setRating(score);
										} else if (_ii_text.equals("romsize")) {
											String romSize = _ii.getString();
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
									_ii.destroy();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						_i.destroy();
					}
				}
				if (owner.callback != null) {
					owner.callback.onList(operCode, appList);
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
		if (!owner.sent) {
			owner.sent = true;
			bytes = owner.requestBytes;
		} else {
			owner.requestBytes = null;
		}
		return bytes;
	}

}
