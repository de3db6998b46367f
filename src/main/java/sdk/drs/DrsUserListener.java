/*
 * Callback reporting the outcome of a user operation as a success flag, the user model and a
 * message.
 */
package sdk.drs;

public interface DrsUserListener {
    void onResult(boolean success, DrsUserInfosModel ret, String msg);
}
