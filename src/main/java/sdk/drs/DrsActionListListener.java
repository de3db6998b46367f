/*
 * Callback for a request that returns a list of actions.
 */
package sdk.drs;

import java.util.ArrayList;

public interface DrsActionListListener {
    void onResult(boolean success, ArrayList<DrsActionModel> actions, String error);
}
