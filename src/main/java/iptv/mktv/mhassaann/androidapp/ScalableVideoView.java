/*
 * Video view whose measured size comes only from its layout, so the picture is stretched to the
 * space it is given.
 */
package iptv.mktv.mhassaann.androidapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that fills the size its layout gives it instead of keeping the video's aspect. */
public class ScalableVideoView extends VideoView
{

    public ScalableVideoView(Context context)
    {
        super(context);
    }

    public ScalableVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize(0, spec) gives the spec's size for exact and at-most specs and 0 when
        // unspecified; the video's own size is never consulted.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
