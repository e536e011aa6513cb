// Stand-in for the AIR runtime (a host program): its launcher activity, called members only.
// While it runs it is the extensions' activity, and it hands its activity results on.
package air.com.adobe.appentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper;

public class AppEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(requestCode, resultCode, data);
    }
}
