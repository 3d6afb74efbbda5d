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

	public void setField(String fieldKey, String fieldName){
		// A null key or value throws NullPointerException here, and a repeated key replaces the
		// earlier value.
		items.put(fieldKey, fieldName);
	}
	
	/**
	 * UrlEncodedFormEntityへの変換
	 * @return　UrlEncodedFormEntity　 
	 */
	public UrlEncodedFormEntity toUrlEncodedFormEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> ps = new ArrayList<NameValuePair>();
		
    	// Map iteration order is unspecified, so field order in the encoded body can vary.
    	for(Map.Entry<String, String> v : items.entrySet()){
    		ps.add(new BasicNameValuePair(v.getKey(), v.getValue()));
    	}
    	
		return new UrlEncodedFormEntity(ps); 
	}
}
