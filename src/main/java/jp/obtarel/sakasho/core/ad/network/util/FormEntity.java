/*
 * Gathers form fields in a concurrent map and turns them into an Apache HTTP URL-encoded request
 * body; callers set fields, then convert.
 */
package jp.obtarel.sakasho.core.ad.network.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class FormEntity {
	private ConcurrentHashMap<String, String> items = new ConcurrentHashMap<String, String>();

	public void setField(String fieldKey, String fieldValue){
		// ConcurrentHashMap throws NullPointerException on a null key or value, and a repeated key
		// replaces the earlier value.
		items.put(fieldKey, fieldValue);
	}
	
	/**
	 * UrlEncodedFormEntityへの変換
	 * @return　UrlEncodedFormEntity　 
	 */
	public UrlEncodedFormEntity toUrlEncodedFormEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
    	// Pairs follow the map's iteration order, not insertion order; no fields yields an empty
    	// body.
    	for(Map.Entry<String, String> entry : items.entrySet()){
    		pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
    	}
    	
		return new UrlEncodedFormEntity(pairs); 
	}
}
