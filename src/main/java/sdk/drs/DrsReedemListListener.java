/*
 * Callback for a redeem list load, either available or done.
 */
package sdk.drs;

import java.util.ArrayList;

public interface DrsReedemListListener {
    void onResult(boolean status, ArrayList<DrsReedemModel> reedems, String message);
}
