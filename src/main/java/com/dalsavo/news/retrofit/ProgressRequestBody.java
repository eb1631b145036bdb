/*
 * Streams a file as an OkHttp request body and reports upload progress as a percentage. When
 * OkHttp calls writeTo, the file is read in fixed-size chunks, and each chunk is written to the
 * sink. Before each write, a ProgressUpdater is posted to the main looper, and it calls the
 * listener's onProgressUpdate there.
 */
package com.dalsavo.news.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private File mFile;
    private String mPath;
    private String mMediaType;
    private ApiDataSource.UploadImageCallback mListener;
    /**
     * The constructor without a bufferSize keeps this 1024-byte chunk size.
     */
    private int mEachBufferSize = 1024;

    public ProgressRequestBody(File file, String mediaType,int bufferSize, ApiDataSource.UploadImageCallback listener) {
        mFile = file;
        mMediaType = mediaType;
        mEachBufferSize = bufferSize;
        mListener = listener;
    }

    public ProgressRequestBody(File file, String mediaType, ApiDataSource.UploadImageCallback listener) {
        mFile = file;
        mMediaType = mediaType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        // The stored string, for example "image/jpeg", is parsed on each call.
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once and serves as the denominator for every progress value. For an
        // empty file the loop never runs, so no division by zero occurs.
        long fileLength = mFile.length();
        byte[] buffer = new byte[mEachBufferSize];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            // progress is reported on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                // Progress is posted before the chunk is written. For example, a 2500-byte file
                // sent in 1024-byte chunks reports 40, then 81, then 100.
                handler.post(new ProgressUpdater(uploaded, fileLength));
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // The multiplication happens in long before the cast; doing the division first would
            // truncate every partial value to 0.
            mListener.onProgressUpdate((int) (100 * mUploaded / mTotal));
        }
    }
}
