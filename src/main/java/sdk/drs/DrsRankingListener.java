/*
 * Callback for a ranking load, with the list of users.
 */
package sdk.drs;

import java.util.ArrayList;

public interface DrsRankingListener {
    void onResult(boolean status, ArrayList<DrsUserInfosModel> ranking, String message);
}
