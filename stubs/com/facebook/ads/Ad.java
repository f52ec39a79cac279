/*
 * Stand-in for Facebook's Audience Network SDK (ad services are not rebuilt here): the ad type
 * handed to the listener.
 */
package com.facebook.ads;

public interface Ad {
}
