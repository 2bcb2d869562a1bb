package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad: the type that its callbacks hand on.
 */
public interface Ad
{
}
