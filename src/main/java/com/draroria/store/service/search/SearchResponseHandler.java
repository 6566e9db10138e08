/*
 * Collects the HTTP response for SearchRequester, parses the common header and BSON body into
 * AppItem objects, and reports them to the requester's listener. Chunks that arrive before done
 * are appended into requester.response, with receivedBytes tracking the filled length. The call
 * with done completes the buffer, checks the header and parses. After that final call, a non-OK
 * code or an empty buffer, response and receivedBytes are reset so the next search starts from
 * zero.
 */
package com.draroria.store.service.search;

import com.draroria.store.bean.AppItem;
import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonIterator;
import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.util.HttpUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SearchResponseHandler implements HttpCallback {
	final SearchRequester requester;
	/**
	 * Bytes written into requester.response so far; after doubling, the buffer can be longer than
	 * this.
	 */
	int receivedBytes;
	SearchResponseHandler(SearchRequester req){
		requester = req;
		receivedBytes = 0;
	}
	
	@Override
	final public void onResponse(int respCode, HttpURLConnection con, byte[] buff, int len, boolean done){
		if(respCode == HttpURLConnection.HTTP_OK && !done && buff!=null && buff.length > 0){
			//response is chunked, more data follows
			appendChunk(buff, len);
			// Must follow appendChunk, which uses the old count as its write offset.
			receivedBytes += len;
		}else if(respCode == HttpURLConnection.HTTP_OK && done && buff!=null && buff.length > 0){
			//last part of response
			if (requester.response == null){
				// A response that arrives in a single call is used as is, without copying.
				requester.response = buff;
			}else{
				appendChunk(buff, len);
				// Trims growth slack, e.g. a 240-byte buffer holding 150 bytes is cut to 150 so
				// parsing sees only received data.
				if (requester.response.length > receivedBytes + len){
					requester.response = Arrays.copyOf(requester.response, receivedBytes + len);
				}
			}
			receivedBytes += len;
			//parse response
			CommonHeaderProtocol ph = CommonHeaderProtocol.parse(requester.response);
			// Accepts only a reply to the command sent; getSize() is used as the body offset and
			// must lie within the received data.
			if (ph.getCmd() == requester.cmd && ph.getSize() >= 0 && ph.getSize() <= receivedBytes){
				//get response body
				byte[] body = new byte[receivedBytes - ph.getSize()];
				System.arraycopy(requester.response, ph.getSize(), body, 0, receivedBytes - ph.getSize());
				
				//parse bson
				String res = null;
				List<AppItem> result = null;
				BsonIterator outer = new BsonIterator(body);
				while(outer.next() != 0){//0 - end of document
					String key = outer.key();
					if(key.equals("res")){
						res = outer.getString();
						if (!res.equals("0")){
						}
					}else if(key.endsWith("item")){
						// Inside an item sub-document, a key ending in total sets how many
						// numbered entries to accept and starts a new list. Entries seen before it
						// are skipped because total is still 0.
						int total = 0;
						BsonIterator items = outer.getSubIterator();
						while(items.next() != 0){
							String itemKey = items.key();
							if (itemKey.endsWith("total")){
								try{total = Integer.valueOf(items.getString());}catch (NumberFormatException nfe){nfe.printStackTrace();}
								// A second total key would replace the list and drop items already
								// added.
								result = new ArrayList<AppItem>();
							}
							try{
								// Keys that are not integers, including the total key itself,
								// throw here and are passed over by the catch below.
								int index = Integer.valueOf(itemKey);
								// Example: with total 3, entries 0, 1 and 2 are read and an entry
								// 3 is ignored.
								if(index >=0 && index < total){
									BsonIterator fields = items.getSubIterator();
									AppItem item = new AppItem();
									while(fields.next() != 0){
										String fieldKey = fields.key();
										// Each recognised field goes to the AppItem setter below;
										// other keys are ignored.
										if (fieldKey.equals("title")){
											item.setName(fields.getString());
										}else if (fieldKey.equals("id")){
											int i = 0;
											// A non-numeric id leaves the sort index at 0.
											try{i = Integer.valueOf(fields.getString());}catch (NumberFormatException nfe){}
											item.setSortIndex(i);
										}else if (fieldKey.equals("thumb")){
											item.setCategory(fields.getString());
										}else if (fieldKey.equals("officialdownurl")){
											item.setFilePath(fields.getString());
										}else if (fieldKey.equals("price")){
											item.setVersionName(fields.getString());
										}else if (fieldKey.equals("packageName")){
											item.setDownloadUrl(fields.getString());
										}else if (fieldKey.equals("score")){
											int i = 0;
											// A non-numeric score leaves the rating at 0.
											try{i = Integer.valueOf(fields.getString());}catch (NumberFormatException nfe){}
											item.setRating(i);
										}else if (fieldKey.equals("romsize")){
											String s = fields.getString();
											// A null or empty size gives an empty developer string
											// instead of a formatted size.
											if (s!=null && s.length() > 0){						
												item.setDeveloper(HttpUtil.formatSize(s));
											}else{
												item.setDeveloper("");
											}
										}
									}
									result.add(item);
									fields.destroy();
								}
							}catch (Exception e){e.printStackTrace();}
						}
						items.destroy();
					}
				}
				//call listener
				if (requester.listener != null){
					// res stays null if no res key came, and result stays null if no total key
					// came.
					requester.listener.onResult(res, result);
				}
				outer.destroy();
			}else if (requester.listener != null){//cmd check failed: notify listener
				// A header mismatch is reported the same way as a transport failure, with two
				// nulls.
				requester.listener.onResult(null, null);
			}
			//clean temp buff
			requester.response = null;
			receivedBytes = 0;
		}else{
			//request failed or empty response
			//notify listener
			if (requester.listener != null){
				// Also reached by an empty chunk with status OK before done, which ends the search
				// as a failure.
				requester.listener.onResult(null, null);
			}
			//clean temp buff
			requester.response = null;
			receivedBytes = 0;
		}
	}

	/**
	 * Grows requester.response to hold receivedBytes + len, at least doubling when it grows, then
	 * copies the chunk at offset receivedBytes. Example: 100 bytes held in a 120-byte buffer plus
	 * a 50-byte chunk needs 150, so the buffer becomes max(150, 240) = 240 and the chunk lands at
	 * 100.
	 */
	private void appendChunk(byte[] buff, int len){
		int needed = receivedBytes + len;
		if (requester.response == null){
			requester.response = new byte[needed];
		}else if (needed > requester.response.length){
			requester.response = Arrays.copyOf(requester.response, Math.max(needed, requester.response.length * 2));
		}
		System.arraycopy(buff, 0, requester.response, receivedBytes, len);
	}

	/**
	 * Hands out the built packet on the first call and null on each later call, clearing packet,
	 * so the body is offered once per search.
	 */
	@Override
	final public byte[] nextRequestChunk(){
		if (!requester.bodySent){
			requester.bodySent = true;
			return requester.packet;
		}else{
			requester.packet = null;
			return null;
		}
	}
}
