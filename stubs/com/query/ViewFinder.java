/*
 * Works like AQuery, except that the holder forms replace the callback's transformer, so the
 * callback gets the JsonCallback holder, filled with the parsed JSON or null, instead of a value
 * of the requested type.
 */
package com.query;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.solralix.onebaby.net.JsonCallback;

import org.json.JSONObject;

/**
 * Stand-in: the real AQuery (android-query 0.25.9) under the alias name the app uses,
 * plus the ajax forms that fill a JsonCallback holder with the fetched JSON and
 * deliver that holder to the callback.
 */
public class ViewFinder extends AbstractAQuery<ViewFinder> {

	public ViewFinder(Activity activity) {
		super(activity);
	}

	public ViewFinder(View view) {
		super(view);
	}

	public ViewFinder(Context context) {
		super(context);
	}

	@Override
	protected ViewFinder create(View view) {
		return new ViewFinder(view);
	}

	public <K> ViewFinder ajax(String url, Class<K> type, AjaxCallback<K> callback, JsonCallback holder) {
		return ajax(url, type, -1, callback, holder);
	}

	public <K> ViewFinder ajax(String url, Class<K> type, long expire, AjaxCallback<K> callback, JsonCallback holder) {
		callback.transformer(holder(holder));
		return ajax(url, type, expire, callback);
	}

	/** Parses the reply as JSON, hands it to the holder and returns the holder as the result. */
	public static Transformer holder(final JsonCallback holder) {
		return new Transformer() {
			@Override
			@SuppressWarnings("unchecked")
			public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
				JSONObject json = null;
				try {
					json = new JSONObject(new String(data, encoding == null ? "UTF-8" : encoding));
				} catch (Exception e) {
					// not JSON: the holder gets null
				}
				holder.onResponse(json);
				return (T) holder;
			}
		};
	}
}
