/*
 * Passes the luma plane of each image from an ImageReader to the shared decoder. For every
 * available image it copies plane 0 into a reused byte array. It records width, height, crop
 * rectangle, pixel stride and row stride in one Camera2Info, which one CameraInfo wraps. It closes
 * the image and calls ImageDecode1 with false, but only when a listener is set. Any exception in
 * that path is printed and swallowed, so one bad frame does not stop the next. A helper can also
 * pack a cropped plane into a dense array, removing row padding and pixel gaps.
 */
package com.priberio.lib.decode.camera.callback;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.priberio.lib.decode.camera.callback.info.Camera2Info;
import com.priberio.lib.decode.camera.callback.info.CameraInfo;
import com.priberio.lib.decode.decode.ImageDecode1;
import com.priberio.lib.decode.scan.listener.OnScanListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageCaptureListener implements ImageReader.OnImageAvailableListener {
    private String TAG = ImageCaptureListener.class.getSimpleName();

    private OnScanListener mOnScanListener;
    private CameraInfo mCameraInfo;
    private Camera2Info mCamera2Info;
    /**
     * Holds the copy of the Y plane, including any row padding, and keeps it between frames.
     */
    private byte[] mYBytes;

    public ImageCaptureListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
        init();
    }

    private void init() {
        mCameraInfo = new CameraInfo();
        mCamera2Info = new Camera2Info();
        mCameraInfo.setCamera2Info(mCamera2Info);

    }

    @Override
    public void onImageAvailable(ImageReader reader) {

        try {

            // acquireNextImage takes the next queued image. A null result throws on the next line
            // and the catch below absorbs it.
            Image image = reader.acquireNextImage();
            int imageW = image.getWidth();
            int imageH = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            // Only plane 0, the luma plane, is read; chroma planes are ignored.
            Image.Plane pY = planes[0];
            int pixelStride = pY.getPixelStride();
            int rowStride = pY.getRowStride();

            ByteBuffer buffer = pY.getBuffer();
            // The array is reused while planes keep the same size, and sized anew when a plane
            // holds more or fewer bytes, so get() copies the whole plane.
            if (mYBytes == null || mYBytes.length != buffer.remaining()) {
                mYBytes = new byte[buffer.remaining()];
            }
            // Copies from the buffer's current position to its limit, which is exactly the array
            // length checked above.
            buffer.get(mYBytes);

            mCamera2Info.setImageHeight(imageH);
            mCamera2Info.setImageWidth(imageW);
            mCamera2Info.setImageCropRect(image.getCropRect());
            mCamera2Info.setyData(mYBytes);
            mCamera2Info.setyPixelStride(pixelStride);
            mCamera2Info.setyRowStride(rowStride);
            // The image is closed only after the bytes are copied out, so mYBytes stays valid once
            // the reader reuses the image's buffer.
            image.close();

            // Without a listener the copy still happens but no decode starts.
            if (mOnScanListener != null) {
                ImageDecode1.getInstance().beginDecode(false, mCameraInfo, mOnScanListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the crop area of a plane row by row into a packed array of width*height samples.
     */
    private byte[] getDataFromImage(Rect crop, int format, Image.Plane yPlane) {
        int width = crop.width();
        int height = crop.height();

        // Sized from the crop area and the format's bits per pixel; at 8 bits per pixel this is
        // width*height bytes.
        int outputSize = width * height * ImageFormat.getBitsPerPixel(format) / 8;

        byte[] data = new byte[outputSize];
        byte[] rowData = new byte[yPlane.getRowStride()];

        ByteBuffer buffer = yPlane.getBuffer();
        int rowStride = yPlane.getRowStride();
        int pixelStride = yPlane.getPixelStride();

        int shift = 0;
        int w = width >> shift;
        // A shift of 0 means full resolution. The buffer is then moved to the crop's top-left
        // sample, rowStride*top + pixelStride*left.
        int h = height >> shift;
        ((Buffer) buffer).position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
        int pos = 0;

        // With pixelStride 1 each row is one bulk copy of w bytes. Otherwise length bytes are read
        // and every pixelStride-th byte is kept.
        for (int row = 0; row < h; row++) {
            int length;
            if (pixelStride == 1) {
                length = (w - 1) * pixelStride + 1;
                buffer.get(data, pos, w);
                pos += w;
            } else {
                // Example: w=4, pixelStride=2 gives length 7. Bytes 0..6 are read and indices 0,
                // 2, 4 and 6 are kept.
                length = (w - 1) * pixelStride + 1;
                buffer.get(rowData, 0, length);
                for (int col = 0; col < w; col++) {
                    data[pos] = rowData[col * pixelStride];
                    pos++;
                }
            }

            // Moves the position to the next row's start by skipping rowStride - length bytes. The
            // last row is not advanced, so the read never runs past the buffer end.
            if (row < h - 1) {
                ((Buffer) buffer).position(buffer.position() + rowStride - length);
            }
        }
        Log.i(TAG, "data " + data.length);
        return data;
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
    }


}
