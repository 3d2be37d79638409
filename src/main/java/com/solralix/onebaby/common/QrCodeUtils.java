/*
 * Renders a text as a QR code bitmap with ZXing and shows it in the given ImageView. An optional
 * logo can be scaled, given rounded corners and painted over the center of the code. The bitmap is
 * built pixel by pixel from the encoded matrix, so width and height set both the encode size and
 * the bitmap size.
 */
package com.solralix.onebaby.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {

	public static void generateQrCode(String url, int width, int height, Bitmap logo, ImageView imageView){
		// Half the side length of the logo square. Example: a width of 500 gives 500/5/2-15 = 35,
		// so the logo is scaled to 70x70 pixels.
		int logoBorder = width/5/2-15;
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Uses the highest error-correction level so the code can still be decoded while its
		// center is covered by the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width*height];
			if(logo!=null){
				Matrix logoMatrix = new Matrix();
				// Scales the logo on each axis to exactly 2*logoBorder pixels, whatever its
				// original aspect ratio.
				logoMatrix.setScale(2*logoBorder/(float)logo.getWidth(), 2*logoBorder/(float)logo.getHeight());
				logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), logoMatrix, false);
				logo = CommonUtils.toRoundedCorners(logo, 20);
			}
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if(logo!=null){
						// the logo covers the center of the code
						if( x>(width/2-logoBorder)&&x<(width/2+logoBorder) && y>(height/2-logoBorder)&&y<(height/2+logoBorder)){
							// Pixels are stored row by row, so the pixel at (x, y) sits at index
							// y*width+x.
							pixels[y*width+x] = logo.getPixel(x-width/2+logoBorder, y-height/2+logoBorder);
						}
						else if(matrix.get(x, y)){
							pixels[y*width+x] = 0xff000000;
						}
						else {
							pixels[y*width+x] =matrix.get(x, y)?0xff000000: 0xf6292b;
						}
					}
					else{
						if(matrix.get(x, y)){
							pixels[y*width+x] = 0xff000000;
						}
						else {
							pixels[y*width+x] =matrix.get(x, y)?0xff000000: 0xf6292b;
						}
					}

				}
			}
			Bitmap qrCodeBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			qrCodeBmp.setPixels(pixels, 0, width, 0, 0, width, height);
			imageView.setImageBitmap(qrCodeBmp);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
