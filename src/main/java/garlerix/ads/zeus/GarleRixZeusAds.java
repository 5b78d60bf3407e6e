/*
 * Initializes the Zeus ads SDK's shared instance with the given activity.
 */
package garlerix.ads.zeus;

import android.app.Activity;

import com.zeus.ads.api.ZeusAds;

public class GarleRixZeusAds {
    private static String TAG = "GarleRixZeusAds";

    public static final void Initialize(Activity activity){
        ZeusAds.getInstance().init(activity);
    }
}
