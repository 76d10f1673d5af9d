/*
 * Stand-in for the guardanis image loader, which no registry serves. It reads the target URL
 * (http or file) into a file under the context's cache dir, reuses a cached file younger than the
 * max cache duration, and calls the success or the error callback. Images are stored as they
 * come: the required width is not applied.
 */
package com.guardanis.imageloader;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageRequest
{
    public interface SuccessCallback
    {
        void onSuccess(ImageRequest request, File file);
    }

    public interface ErrorCallback
    {
        void onError(ImageRequest request, Exception error);
    }

    private final Context context;
    private String targetUrl;
    private long maxCacheDurationMs;
    private SuccessCallback successCallback;
    private ErrorCallback errorCallback;

    public ImageRequest(Context context)
    {
        this.context = context;
    }

    public void setRequiredImageWidth(int requiredImageWidth)
    {
    }

    public void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public void setMaxCacheDurationMs(long maxCacheDurationMs)
    {
        this.maxCacheDurationMs = maxCacheDurationMs;
    }

    public void setSuccessCallback(SuccessCallback successCallback)
    {
        this.successCallback = successCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback)
    {
        this.errorCallback = errorCallback;
    }

    /**
     * Runs on the caller's thread.
     */
    public void execute()
    {
        File file = new File(context.getCacheDir(), "imageloader/" + Integer.toHexString(targetUrl.hashCode()));
        try
        {
            if (System.currentTimeMillis() - file.lastModified() > maxCacheDurationMs)
            {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(targetUrl).openStream())
                {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e)
        {
            errorCallback.onError(this, e);
            return;
        }
        successCallback.onSuccess(this, file);
    }
}
