/*
 * Forwards every broadcast it receives to setNetworkdetail() on the MainActivity, ExitActivity or
 * SplashActivity it was built with, ignoring the Intent and the Context passed to onReceive. When
 * built with the no-argument constructor, the stored context stays null and onReceive does
 * nothing.
 */
package oblevo.diwaliphotoeditor.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import oblevo.diwaliphotoeditor.activity.ExitActivity;
import oblevo.diwaliphotoeditor.activity.MainActivity;
import oblevo.diwaliphotoeditor.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
	Context context;

	public NetworkChangeReceiver(Context context) {

        this.context=context;
	}

	public NetworkChangeReceiver() {
	}

	public void onReceive(final Context context, final Intent intent) {

		// Checks the stored context, not the context onReceive gets; a context that matches none
		// of the three activities is ignored.
		if(this.context instanceof MainActivity){
			((MainActivity)this.context).setNetworkdetail();
		}
		else if(this.context instanceof ExitActivity){
			((ExitActivity)this.context).setNetworkdetail();
		}
		else if(this.context instanceof SplashActivity){
			((SplashActivity)this.context).setNetworkdetail();
		}
	}

}
