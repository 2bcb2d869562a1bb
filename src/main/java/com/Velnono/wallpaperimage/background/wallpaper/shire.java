/*
 * Plain data holder pairing a public long tori with a public mannath reference, become.
 */
package com.Velnono.wallpaperimage.background.wallpaper;

public class shire
{
    public long tori;

    public mannath become;
}
