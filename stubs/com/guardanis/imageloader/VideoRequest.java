/*
 * Stand-in for the guardanis loader's video request, which no registry serves: a video is
 * downloaded and cached as ImageRequest does.
 */
package com.guardanis.imageloader;

import android.content.Context;

public class VideoRequest extends ImageRequest
{
    public VideoRequest(Context context)
    {
        super(context);
    }
}
