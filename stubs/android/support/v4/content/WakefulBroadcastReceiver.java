/*
 * Stand-in for the support library's WakefulBroadcastReceiver (not served on the registries
 * here): a plain BroadcastReceiver; no wake lock is held.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * Lacks the static startWakefulService and completeWakefulIntent of the support class.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
