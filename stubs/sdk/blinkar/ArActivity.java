// Stand-in for the SDK's AR view (a camera renderer that cannot run here): a plain activity that
// ArBlinkar.intentActivityAr() opens, carrying the web-view parameters as extras.
package sdk.blinkar;

import android.app.Activity;

public class ArActivity extends Activity {
}
