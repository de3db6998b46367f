/*
 * Application-wide callback, set with setDrsGlobalListener, with one method for each event
 * DrsBlinkar reports.
 */
package sdk.drs;

import java.util.ArrayList;

public interface DrsGlobalListener {
    /**
     * Fired after init: true once the endpoint is saved and, when a token exists, the user profile
     * has loaded; otherwise false with the error text.
     */
    void onStarted(boolean status, String message);
    void onActionsLoaded(boolean success, ArrayList<DrsActionModel> actions, String message);
    void onAvailableReedemsLoaded(boolean success, ArrayList<DrsReedemModel> reedems, String message);
    void onDoneReedemsLoaded(boolean success, ArrayList<DrsReedemModel> reedems, String message);
    void onUserProfileSaved(boolean success, DrsUserInfosModel user, String message);
    void onUserLoaded(boolean success, DrsUserInfosModel user, String message);
    void onActionSent(boolean success, DrsActionModel action, String message);
    void onItemReedemed(boolean success, DrsReedemModel reedem, String message);
    void onRankingLoaded(boolean success, ArrayList<DrsUserInfosModel> ranking, String message);
}
