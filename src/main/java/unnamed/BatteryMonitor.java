/*
 * Tracks whether the device runs on battery by listening for battery-changed broadcasts and
 * handing each result to a handler as a posted DispatchRunnable. Calling unregister drops pending
 * posts and detaches the receiver only while the registered flag is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

public final class BatteryMonitor {

    public final Context context;
    public final BatteryReceiver receiver;
    public final Handler handler;
    public final Runnable callback;
    public boolean onBattery;
    public boolean registered;

    public final class BatteryReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                boolean onBattery = false;
                // EXTRA_PLUGGED is 0 on battery and defaults to -1 when absent, and both set onBattery
                // to true.
                if(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0)
                    onBattery = true;
                // The plug check runs in onReceive, and the result is posted with the constant 1
                // and this receiver so it runs on the handler's thread.
                handler.post(new DispatchRunnable(1, this, onBattery));
            }
        }
    }

    public BatteryMonitor(Context context, PowerCallback callback){
        registered = false;
        this.context = context;
        this.callback = callback;
        receiver = new BatteryReceiver();
        // A Handler built with no arguments uses the constructing thread's Looper, so this
        // constructor must run on a thread that has one.
        handler = new Handler();
    }

    public final void unregister(){
        // Clearing queued posts first keeps dispatches queued before unregistering from running
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the flag check.
        if(registered)
            context.unregisterReceiver(receiver);
        registered = false;
    }
}
