/*
 * Launches camera, gallery, pick-and-crop and crop activities, each under a request code the
 * calling activity matches in onActivityResult. It resolves returned content, document and file
 * URIs to filesystem paths through MediaStore queries, and it computes a BitmapFactory sample size
 * for decoding large images. startCamera stores the output URI, file name, extension, timestamp
 * and current image count in instance fields. getCapturePath therefore works only on the same
 * instance and only after startCamera has run. The static helpers keep no state.
 */
package com.solralix.onebaby.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

import com.solralix.onebaby.OneBabyApplication;

import java.io.File;

public class ImagePicker {

    /**
     * Each launcher uses its own request code, so the result handler can tell which flow a
     * returned result belongs to.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 200;
    public static final int REQUEST_CLIP_PICTURE = 400;
    public static final int REQUEST_CAMERA_TO_FILE = 500;
    public static final int REQUEST_PICK_CROP = 600;
    public static final int REQUEST_CROP = 700;

    private static final String[] IMAGE_PROJECTION = { Media.DATA, Media.DISPLAY_NAME,
        Media.MIME_TYPE, Media.DATE_TAKEN, Media.DATE_ADDED,
        Media.DATE_MODIFIED, Media.SIZE, Media.BUCKET_DISPLAY_NAME,
        Media.BUCKET_ID, Media.ORIENTATION ,"" };

    private static final String[] VIDEO_PROJECTION = { "", Video.Media.DATA,
        Video.Media.DISPLAY_NAME, Video.Media.MIME_TYPE,
        Video.Media.DATE_TAKEN, Video.Media.DATE_ADDED,
        Video.Media.BUCKET_DISPLAY_NAME, Video.Media.BUCKET_ID,
        Video.Media.SIZE, Video.Media.DURATION };

    /**
     * The file URI the camera was told to write to. It stays null until startCamera runs.
     */
    public Uri captureUri;
    /**
     * The number of MediaStore images counted just before the camera launches, kept so the caller
     * can compare it with a later count.
     */
    public int imageCountAtCapture;
    public String captureFileName;
    public String captureFileExtension;
    public long captureTimeMillis;


    public void startCamera(Activity activity, int maxWidth) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFileExtension = ".jpg";
        // The count and timestamp are taken before launch, so they describe the state before any
        // new photo exists.
        imageCountAtCapture = CommonUtils.getMediaImageCount(activity.getContentResolver());
        final File capturePath = new File(CommonUtils.getMediaCacheDir(OneBabyApplication.instance));
        if (!capturePath.exists()) {
            // mkdir creates only the last directory level, so the parent of the cache path must
            // already exist.
            capturePath.mkdir();
        }
        captureTimeMillis = System.currentTimeMillis();
        captureFileName = CommonUtils.formatTimestamp(captureTimeMillis);
        // The file name is the formatted capture timestamp plus ".jpg" inside the media cache
        // directory. Passing it as EXTRA_OUTPUT makes the camera write the full-size image there
        // instead of returning a thumbnail.
        captureUri = Uri.fromFile(new File(CommonUtils.getMediaCacheDir(OneBabyApplication.instance) + File.separator + captureFileName + captureFileExtension));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        try {
            // If no activity can handle the capture intent, the exception is swallowed: no result
            // arrives, but the fields set above remain.
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {

        }
    }

    public void startGallery(Activity activity, int maxWidth) {
        // Any app that offers image content can answer under REQUEST_GALLERY. The returned URI may
        // be a document or content URI, which getFilePathFromUri turns into a path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);  	
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }  


    public static String queryDataPath(Activity activity, Uri uri) {
        String[] proj = { "" };
        Cursor cursor = activity.getContentResolver().query(uri,
                proj, null, null, null);
        try {
            // Reads the DATA column of the first row. The finally block closes the cursor even
            // when the column lookup throws.
            int columnIndex = cursor
                    .getColumnIndexOrThrow(Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }


    public String getCapturePath(Context context) {
        // Depends on startCamera having set captureUri first, or this throws a
        // NullPointerException. The context argument is not used.
        return captureUri.getPath();
    }

    /**
     * Turns the raw factor from computeSampleSize into the value returned. Factors up to 8 are
     * rounded up to a power of two, and larger ones to a multiple of 8. Example: a raw factor of 3
     * becomes 4, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
    	int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // Doubles from 1 until the result reaches the raw factor. For a raw factor of 5 that
            // gives 1, 2, 4, 8.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Reads the outWidth and outHeight of an options object that has been decoded for bounds. A
     * value of -1 for either limit switches that limit off.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = 0;
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps the pixel count at or below maxNumOfPixels.
        // Example: a 4000x3000 image with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. With no
        // side limit it is 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Uses lowerBound when only the pixel limit is active and upperBound whenever a side limit
        // is given. In the 4000x3000 example with no side limit the result is 4, which
        // calculateInSampleSize keeps as 4.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
        	initialSize = lowerBound;
        } else {
        	initialSize = upperBound;
        }
        
        return initialSize;
    }
    
    public void startCameraToFile(Activity activity, String captureFilePathName, int maxWidth) {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//指定图片输出地址
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(captureFilePathName)));
        activity.startActivityForResult(intent, REQUEST_CAMERA_TO_FILE);
    } 
    
    public void startPickAndCrop(Activity activity, String captureFilePathName, int maxWidth) {
    	// The extras request a square crop of maxWidth by maxWidth pixels from the picked image,
    	// written to the given file.
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setDataAndType(Media.EXTERNAL_CONTENT_URI,"image/*");
    	// 设置由 指定的URI所标识的文件中    
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(captureFilePathName)));
    	intent.putExtra("crop", "true"); //产生剪辑行为  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", maxWidth);//定义返回bitmap的高度和宽度
        intent.putExtra("outputY", maxWidth);  
        activity.startActivityForResult(intent, REQUEST_PICK_CROP);
    	
    }
    
    public void startCrop(Activity activity, Intent intent, int maxWidth, String captureFilePathName) {
    	// Crops the image URI carried by an earlier result intent. A null intent launches nothing.
    	if (intent != null) {
    		Intent cropIntent = new Intent("com.android.camera.action.CROP");
    		cropIntent.setDataAndType(intent.getData(), "image/*");
    		cropIntent.putExtra("crop", "true");
    		cropIntent.putExtra("aspectX", 1);
    		cropIntent.putExtra("aspectY", 1);
    		cropIntent.putExtra("outputX", 120);
    		cropIntent.putExtra("outputY", 120);
    		// return-data is false, so the 120x120 JPEG is written to the output file and is not
    		// placed in the result intent.
    		cropIntent.putExtra("return-data", false);
    		cropIntent.putExtra("output", Uri.fromFile(new File(captureFilePathName)));
    		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    		cropIntent.putExtra("noFaceDetection", true);
    		activity.startActivityForResult(cropIntent, REQUEST_CROP);
    	}
    }

    /**
     * 根据不同的方式选择不同的取图片的方法     
     */
    @SuppressLint("NewApi")
    public static String getFilePathFromUri(final Context context,
            final Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri)) {
            // Example: the document id "primary:DCIM/a.jpg" maps to the external storage directory
            // plus "/DCIM/a.jpg". Ids on volumes other than primary fall through to the final
            // return null.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/"
                            + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The download document id is parsed as a number and appended to the public
                // downloads URI so its DATA column can be queried.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));
                return queryDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The prefix before the colon selects the image, video or audio collection. Any
                // other prefix leaves contentUri null.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "";
                selectionArgs = new String[] {};
                return queryDataColumn(context, contentUri, selection,
                        selectionArgs);
            }
        } // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    
    public static String queryDataColumn(Context context, Uri uri,
            String selection, String[] selectionArgs) {
        // Returns the DATA column of the first matching row, and null when the query gives no
        // cursor or no rows. The finally block closes the cursor on every path.
        Cursor cursor = null;
        final String column = Media.DATA;
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }else if(cursor.moveToFirst()){
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
            else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }  
    
    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Compares the URI authority with the provider's fixed authority string. A URI without an
        // authority gives false.
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri
     *            The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    
}
