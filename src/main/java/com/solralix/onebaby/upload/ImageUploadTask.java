/*
 * Uploads one local file as a multipart POST and records the outcome in the same Option object it
 * returns. The file path comes from getName and the endpoint from getRemark. The outcome is stored
 * in the sort field, and the server's id goes into the id field. It runs directly through upload
 * or through an executor as a Callable. Each attempt creates its own HttpClient and shuts it down
 * at the end. The callback is called only when a response is received and read, or when an IO or
 * parsing failure is caught.
 */
package com.solralix.onebaby.upload;

import android.text.TextUtils;

import com.solralix.onebaby.entity.Option;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ImageUploadTask implements Callable{

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = -1;
	/**
	 * Sort value set when the file named by the target does not exist. No request is sent in that
	 * case and the callback is not called.
	 */
	private static final int STATUS_FILE_MISSING = 100;

	private Option target;

	private UploadCallback callback;

	@Override
	public Object call() throws Exception {
		return upload();
	}

	public interface UploadCallback {
		public void onUploadFinished(Option target);
	}
	
	
	public ImageUploadTask(Option target, UploadCallback callback) {
		this.target = target;
		this.callback = callback;
	}

	public Option upload() throws Exception {
		if (target == null || target.getName() == null) {
			return target;
		}
		// The target's remark is used as the upload URL and its name as the local file path.
		final String endPoint = target.getRemark();
		File file = new File(target.getName());
		if(!file.exists())
		{
			target.setSort(STATUS_FILE_MISSING);
			return target;
		}
		final HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		final HttpPost post = new HttpPost(endPoint);

		MultipartEntity entity = new MultipartEntity();
		// The file is sent as a single part named "file".
		entity.addPart("file",new FileBody(file));
		post.setEntity(entity);

		try {
			final HttpResponse res = client.execute(post);
			final HttpEntity responseEntity = res.getEntity();
			// When the response has no entity, or the body is empty, or a 200 answer has no
			// attachment, the sort field stays unchanged and the callback is not called.
			if (responseEntity != null) {
				try {
					final int code = res.getStatusLine().getStatusCode();
					if (code == HttpStatus.SC_OK) {
						final String result = EntityUtils.toString(responseEntity);
						if (!TextUtils.isEmpty(result)) {
							final JSONObject jobj = new JSONObject(result);
							int status = jobj.optInt("status");
							// The server reports success with a JSON "status" of 200. The
							// attachment's "key" becomes the target's id, and the sort field
							// becomes STATUS_SUCCESS.
							if (status == HttpStatus.SC_OK) {
								JSONObject attachment = jobj.optJSONObject("attachment");
								if (attachment != null) {
									int key = attachment.optInt("key");
									target.setSort(STATUS_SUCCESS);
									target.setId(key);
									if (callback != null) {
										callback.onUploadFinished(target);
									}
								}
							} else {
								// a non-200 answer status is reported like an HTTP status code
								target.setSort(status);
								if (callback != null) {
									callback.onUploadFinished(target);
								}
							}
						}
					} else {
						// non-200 responses report the HTTP status code
						target.setSort(code);
						if (callback != null) {
							callback.onUploadFinished(target);
						}
					}
				} catch (Exception e) {
					// A failure while reading or parsing the body marks the target as
					// STATUS_FAILURE.
					target.setSort(STATUS_FAILURE);
					if (callback != null) {
						callback.onUploadFinished(target);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			target.setSort(STATUS_FAILURE);
			if (callback != null) {
				callback.onUploadFinished(target);
			}
		} finally {
			// Runs on every path, releasing this call's connection manager after success or
			// failure.
			client.getConnectionManager().shutdown();
		}
		return target;
	}

}
