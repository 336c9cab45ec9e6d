/*
 * Decodes barcodes from camera preview frames on a handler thread and reports back to
 * resultHandler. A zxing_decode message carries a FrameData, which is rotated, cropped to cropRect
 * and passed to the reader. Success or failure is then posted, followed by the possible result
 * points mapped back to full-frame coordinates. After each decode, and on zxing_preview_failed,
 * restartPreview posts a PlayTask to the camera session's handler with previewFailedCallback. That
 * callback sends work back to decodeHandler only while previewActive is true, and it checks that
 * flag under lock.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.dorrania.multipassme.R;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeDecoder {

    public final CameraSession host;

    /**
     * Guarded by lock. While it is false, preview failures reported through previewFailedCallback
     * are dropped instead of being sent to decodeHandler.
     */
    public boolean previewActive = false;
    public final Object lock = new Object();

    public HandlerThread decodeThread;
    /**
     * Must be set before previewFailedCallback can fire with previewActive true, because that
     * callback dereferences it directly.
     */
    public Handler decodeHandler;
    public final Handler resultHandler;

    public final Handler.Callback decodeCallback = new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_decode) {
                FrameData task = (FrameData) message.obj;
                long start = System.currentTimeMillis();
                // The current crop is stamped onto the frame, so createSource and scalePoints both
                // use the same rectangle even if cropRect is reassigned while this frame is in
                // flight.
                task.cropRect = cropRect;
                DecodeResult result = decode(task);
                // With a null result handler nothing is posted, but restartPreview still runs at
                // the end.
                Handler handler = resultHandler;
                if (result != null) {
                    long end = System.currentTimeMillis();
                    Log.d("g50", "Found barcode in " + (end - start) + " ms");
                    if (handler != null) {
                        DecodedBarcode decoded = new DecodedBarcode();
                        decoded.result = result;
                        decoded.frame = task;
                        Message msg = Message.obtain(handler, R.id.zxing_decode_succeeded, decoded);
                        msg.setData(new Bundle());
                        msg.sendToTarget();
                    }
                } else if (handler != null) {
                    Message failedMessage = Message.obtain(handler, R.id.zxing_decode_failed);
                    failedMessage.sendToTarget();
                }
                // Possible points are posted after either outcome. They are copied because
                // decode clears reader.possiblePoints when the next frame is decoded.
                if (handler != null) {
                    BarcodeReader reader = BarcodeDecoder.this.reader;
                    // getClass() throws NullPointerException here if reader is null, before
                    // possiblePoints is read.
                    reader.getClass();
                    List<CodePoint> rawResultPoints = reader.possiblePoints;
                    List<CodePoint> resultPoints = new ArrayList<>(rawResultPoints);

                    List<CodePoint> scaledPoints = scalePoints(task, resultPoints);
                    Message pointsMessage = Message.obtain(handler, R.id.zxing_possible_result_points, scaledPoints);
                    pointsMessage.sendToTarget();
                }
                // A restart is requested after every decode request, whether or not a barcode was
                // found.
                restartPreview();
            } else if (message.what == R.id.zxing_preview_failed) {
                restartPreview();
            }
            return true;
        }

    };

    // Maps the points found in the cropped frame back to the full frame.
    private List<CodePoint> scalePoints(FrameData task, List<CodePoint> list) {
        int size = list.size();
        ArrayList<CodePoint> scaledPoints = new ArrayList<>(size);
        for (CodePoint point : list) {
            float scaleX = 1, scaleY = 1;
            // The scale factors are fixed at 1, so the mapping is a plain offset. For example,
            // point (10, 20) with crop left 100 and top 50 becomes (110, 70). If the frame is
            // mirrored and image.width is 640, x becomes 530.
            float x = (point.x * scaleX) + task.cropRect.left;
            float y = (point.y * scaleY) + task.cropRect.top;
            if (task.mirrored) {
                x = task.image.width - x;
            }
            scaledPoints.add(new CodePoint(x, y));
        }
        return scaledPoints;
    }

    /**
     * Returns null when createSource yields nothing or when the reader throws. possiblePoints is
     * cleared first, so only points from this frame survive for the callback to copy.
     */
    private DecodeResult decode(FrameData task) {
        DecodeResult result = null;
        LuminanceData src = createSource(task);

        if (src != null) {
            BarcodeReader reader = this.reader;
            BinaryImage binaryBitmap = reader.toBitmap(src);
            CodeReader multiReader = reader.codeReader;
            reader.possiblePoints.clear();

            try {
                if (multiReader instanceof MultiCodeReader) {
                    MultiCodeReader multiCodeReader = (MultiCodeReader) multiReader;
                    // set up the readers before the first decode
                    if (multiCodeReader.readers == null) {
                        multiCodeReader.setHints(null);
                    }
                    result = multiCodeReader.decodeWithState(binaryBitmap);
                } else {
                    result = multiReader.decode(binaryBitmap);
                }
            } catch (Exception ignored) {

            } finally {
                // reset runs after every attempt, including ones that threw, so reader state never
                // carries into the next frame.
                multiReader.reset();
            }
        }
        return result;
    }

    /**
     * Returns null when no crop is set. Otherwise it turns the Y plane clockwise by 90, 180 or 270
     * degrees; any other rotation value leaves the bytes untouched. It then copies the crop
     * rectangle out of the turned image row by row.
     */
    private LuminanceData createSource(FrameData task) {
        if (task.cropRect != null) {
            RawImage source = task.image;
            int rotation = task.rotation;
            RawImage rotated = source;

            byte[] rotatedData = source.data;
            int dataWidth = source.width;
            int dataHeight = source.height;
            switch (rotation) {
                // Output row x is source column x read from bottom to top, which is a clockwise
                // quarter turn. A 3-wide, 2-high image becomes 2 wide and 3 high.
                case 90: {
                    byte[] outputData = new byte[dataWidth * dataHeight];
                    int index = 0;
                    for (int x = 0; x < dataWidth; x++) {
                        for (int y = dataHeight - 1; y >= 0; y--) {
                            outputData[index] = rotatedData[y * dataWidth + x];
                            index++;
                        }
                    }
                    rotated = new RawImage(outputData, dataHeight, dataWidth);
                    break;
                }
                // Reversing the whole buffer turns the image 180 degrees, and width and height
                // stay as they are.
                case 180: {
                    int length = dataWidth * dataHeight;
                    byte[] reverted = new byte[length];
                    int count = length - 1;
                    for (int i = 0; i < length; i++) {
                        reverted[count] = rotatedData[i];
                        count--;
                    }
                    rotated = new RawImage(reverted, dataWidth, dataHeight);
                    break;
                }
                // This uses the same walk as the 90-degree case but fills the output from the end,
                // which adds a half turn and gives 270 degrees. Width and height swap.
                case 270: {
                    byte[] outputData = new byte[dataWidth * dataHeight];
                    int index = outputData.length - 1;
                    for (int x = 0; x < dataWidth; x++) {
                        for (int y = dataHeight - 1; y >= 0; y--) {
                            outputData[index] = rotatedData[y * dataWidth + x];
                            index--;
                        }
                    }
                    rotated = new RawImage(outputData, dataHeight, dataWidth);
                    break;
                }
            }

            Rect rect = task.cropRect;

            int width = rect.width();
            int height = rect.height();
            int top = rect.top;
            byte[] outputData = new byte[width * height];
            byte[] bytes = rotated.data;
            int stride = rotated.width;
            // The crop must lie inside the rotated image, or arraycopy throws. With top 5, left 10
            // and a rotated width of 640, the first row starts at 3210, and each following row
            // starts 640 bytes later.
            int off = top * stride + rect.left;
            for (int y = 0; y < height; y++) {
                System.arraycopy(bytes, off, outputData, y * width, width);
                off += stride;
            }
            return new LuminanceData(outputData, width, height, width, height);
        }
        return null;
    }

    /**
     * Its possiblePoints list is cleared by decode and copied by the callback after each frame.
     */
    public BarcodeReader reader;

    /**
     * Read once per frame in the decode callback. If it is null, createSource returns null and no
     * decode is attempted.
     */
    public Rect cropRect;

    public final PreviewListener previewFailedCallback = new PreviewListener() {

        @Override
        public final void onPreviewFailed() {
            synchronized (lock) {
                if (previewActive) {
                    Message message = decodeHandler.obtainMessage(R.id.zxing_preview_failed);
                    message.sendToTarget();
                }
            }
        }

    };

    public BarcodeDecoder(CameraSession host, BarcodeReader reader, Handler resultHandler) {
        ThreadGuard.check();
        this.host = host;
        this.reader = reader;
        this.resultHandler = resultHandler;
    }

    /**
     * The restart is posted to the camera session's handler rather than run on the decode thread,
     * and previewFailedCallback travels with the task.
     */
    public final void restartPreview() {
        CameraSession host = this.host;
        host.cameraHandler.post(new PlayTask(host, 19, this.previewFailedCallback));
    }

}
