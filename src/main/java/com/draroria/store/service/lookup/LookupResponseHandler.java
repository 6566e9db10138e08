package com.draroria.store.service.lookup;

import com.draroria.store.bean.AppItem;
import com.draroria.store.net.bean.CommonHeaderProtocol;
import com.draroria.store.net.bson.BsonIterator;
import com.draroria.store.net.http.HttpCallback;
import com.draroria.store.util.HttpUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class LookupResponseHandler implements HttpCallback {
	final LookupRequester requester;
	int receivedBytes;
	LookupResponseHandler(LookupRequester req){
		requester = req;
		receivedBytes = 0;
	}
	
	@Override
	final public void onResponse(int respCode, HttpURLConnection con, byte[] buff, int len, boolean done){
		if(respCode == HttpURLConnection.HTTP_OK && !done && buff!=null && buff.length > 0){
			//response is chunked, more data follows
			appendChunk(buff, len);
			receivedBytes += len;
		}else if(respCode == HttpURLConnection.HTTP_OK && done && buff!=null && buff.length > 0){
			//last part of response
			if (requester.response == null){
				requester.response = buff;
			}else{
				appendChunk(buff, len);
				if (requester.response.length > receivedBytes + len){
					requester.response = Arrays.copyOf(requester.response, receivedBytes + len);
				}
			}
			receivedBytes += len;
			//parse response
			CommonHeaderProtocol ph = CommonHeaderProtocol.parse(requester.response);
			if (ph.getCmd() == requester.cmd && ph.getSize() >= 0 && ph.getSize() <= receivedBytes){
				//get response body
				byte[] body = new byte[receivedBytes - ph.getSize()];
				System.arraycopy(requester.response, ph.getSize(), body, 0, receivedBytes - ph.getSize());
				
				//parse bson
				String res = null;
				List<AppItem> result = null;
				BsonIterator outter = new BsonIterator(body);
				while(outter.next() != 0){//0 - end of document
					String key = outter.key();
					if(key.equals("res")){
						res = outter.getString();
						if (!res.equals("0")){
						}
					}else if(key.endsWith("item")){
						int total = 0;
						BsonIterator inner1 = outter.getSubIterator();
						while(inner1.next() != 0){
							String key_n1 = inner1.key();
							if (key_n1.endsWith("total")){
								try{total = Integer.valueOf(inner1.getString());}catch (NumberFormatException nfe){nfe.printStackTrace();}
								result = new ArrayList<AppItem>();
							}
							try{
								int num = Integer.valueOf(key_n1);
								if(num >=0 && num < total){
									BsonIterator inner2 = inner1.getSubIterator();
									AppItem item = new AppItem();
									while(inner2.next() != 0){
										String key_n2 = inner2.key();
										if (key_n2.equals("title")){
											item.setName(inner2.getString());
										}else if (key_n2.equals("id")){
											int i = 0;
											try{i = Integer.valueOf(inner2.getString());}catch (NumberFormatException nfe){}
											item.setSortIndex(i);
										}else if (key_n2.equals("thumb")){
											item.setCategory(inner2.getString());
										}else if (key_n2.equals("officialdownurl")){
											item.setFilePath(inner2.getString());
										}else if (key_n2.equals("price")){
											item.setVersionName(inner2.getString());
										}else if (key_n2.equals("packageName")){
											item.setDownloadUrl(inner2.getString());
										}else if (key_n2.equals("score")){
											int i = 0;
											try{i = Integer.valueOf(inner2.getString());}catch (NumberFormatException nfe){}
											item.setRating(i);
										}else if (key_n2.equals("romsize")){
											String s = inner2.getString();
											if (s!=null && s.length() > 0){						
												item.setDeveloper(HttpUtil.formatSize(s));
											}else{
												item.setDeveloper("");
											}
										}
									}
									result.add(item);
									inner2.destroy();
								}
							}catch (Exception e){e.printStackTrace();}
						}
						inner1.destroy();
					}
				}
				//call listener
				if (requester.listener != null){
					requester.listener.onResult(res, result);
				}
				outter.destroy();
			}else if (requester.listener != null){//cmd check failed: notify listener
				requester.listener.onResult(null, null);
			}
			//clean temp buff
			requester.response = null;
			receivedBytes = 0;
		}else{
			//request failed or empty response
			//notify listener
			if (requester.listener != null){
				requester.listener.onResult(null, null);
			}
			//clean temp buff
			requester.response = null;
			receivedBytes = 0;
		}
	}

	private void appendChunk(byte[] buff, int len){
		int needed = receivedBytes + len;
		if (requester.response == null){
			requester.response = new byte[needed];
		}else if (needed > requester.response.length){
			requester.response = Arrays.copyOf(requester.response, Math.max(needed, requester.response.length * 2));
		}
		System.arraycopy(buff, 0, requester.response, receivedBytes, len);
	}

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
