package com.Velnono.wallpaperimage.background.wallpaper;

/**
 * The type of shire.become; nothing calls a member of it.
 */
public class mannath
{
}
