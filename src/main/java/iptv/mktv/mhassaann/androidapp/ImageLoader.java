package iptv.mktv.mhassaann.androidapp;

/** Type of the adapters' unused imageLoader fields; nothing loads images through it. */
public class ImageLoader
{
}
