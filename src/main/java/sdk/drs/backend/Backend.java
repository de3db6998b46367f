/*
 * Bridges Retrofit calls to result and listener callbacks. executeCall compares the instance
 * status from Init with the status the call needs, then enqueues the call. Success passes the body
 * to the ResultInterface. An HTTP error goes through manageUnsuccessfulResponse back into the same
 * callback's onFailure, so transport failures and HTTP errors both reach the interface as false
 * plus a message. callListeners is a separate step that sends a finished result to the global
 * listener and a per-call listener, chosen by ListenerType.
 */
package sdk.drs.backend;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.blinkar.lib.ResultInterface;
import sdk.drs.DrsActionListListener;
import sdk.drs.DrsActionListener;
import sdk.drs.DrsActionModel;
import sdk.drs.DrsGlobalListener;
import sdk.drs.DrsInitListener;
import sdk.drs.DrsRankingListener;
import sdk.drs.DrsReedemListListener;
import sdk.drs.DrsReedemListener;
import sdk.drs.DrsReedemModel;
import sdk.drs.DrsUserInfosModel;
import sdk.drs.DrsUserListener;
import sdk.drs.Finals;
import sdk.drs.Init;

/**
 * Runs the API calls and hands their outcome to the result interface and the listeners.
 */
public class Backend {

    /**
     * Refuses without calling while the instance status is below the one asked; success hands the
     * body, failure the error body or the throwable's message.
     */
    public static <T> void executeCall(final ResultInterface resultInterface, Call<T> call,
                                       final Init init, Finals.DrsInstanceStatus status)
    {
        // Compares enum positions, so the order of the DrsInstanceStatus constants decides which
        // status is high enough. For example, an instance at the second constant passes calls that
        // need the first or second constant and is refused for the third.
        if (init.getInitStatus().ordinal() < status.ordinal())
        {
            // Answers at once on the calling thread, before any network work, with a message
            // naming both statuses.
            resultInterface.onResult(false, "DRS status " + init.getInitStatus() + ", " + status + " required");
            return;
        }

        // enqueue sends the request asynchronously, and Retrofit delivers the callback later, on
        // Android on the main thread by default.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful covers codes 200 to 299; a successful body can still be null, for
                // example with 204, and is passed on as is.
                if (response.isSuccessful())
                    resultInterface.onResult(true, response.body());
                else
                    manageUnsuccessfulResponse(this, call, response, init);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached for transport failures and, through manageUnsuccessfulResponse, for HTTP
                // errors, whose Throwable message is the error body.
                resultInterface.onResult(false, t.getMessage());
            }
        });
    }

    /**
     * Hands the error body (the status message when it cannot be read) to the callback's onFailure.
     */
    public static <T> void manageUnsuccessfulResponse(Callback<T> callback, Call<T> call,
                                                      Response<T> response, Init init)
    {
        String error;
        try {
            // Reads the whole error body as text and consumes it. An IOException while reading
            // falls back to the HTTP status message, such as Not Found.
            error = response.errorBody().string();
        } catch (IOException e) {
            error = response.message();
        }
        // Wraps the text in a plain Throwable so that onFailure reports it through getMessage.
        callback.onFailure(call, new Throwable(error));
    }

    /**
     * Calls the global listener's method for the type, then the per-call listener, each when not
     * null.
     */
    @SuppressWarnings("unchecked")
    public static void callListeners(Finals.ListenerType type, DrsGlobalListener global,
                                     Object listener, boolean success, Object result, String error)
    {
        // listener is cast per type, so the caller must pass the listener interface that matches
        // type or a ClassCastException follows. result is cast the same way, and a null result
        // passes through on failure.
        switch (type) {
            case onStarted:
                // For every type the global listener runs first, then the per-call listener.
                if (global != null) global.onStarted(success, error);
                if (listener != null) ((DrsInitListener) listener).onStarted(success, error);
                break;
            // Saving and loading a profile share DrsUserListener.onResult; only the global
            // listener gets distinct methods for them.
            case onUserProfileSaved:
                if (global != null) global.onUserProfileSaved(success, (DrsUserInfosModel) result, error);
                if (listener != null) ((DrsUserListener) listener).onResult(success, (DrsUserInfosModel) result, error);
                break;
            case onUserLoaded:
                if (global != null) global.onUserLoaded(success, (DrsUserInfosModel) result, error);
                if (listener != null) ((DrsUserListener) listener).onResult(success, (DrsUserInfosModel) result, error);
                break;
            case onActionSent:
                if (global != null) global.onActionSent(success, (DrsActionModel) result, error);
                if (listener != null) ((DrsActionListener) listener).onResult(success, (DrsActionModel) result, error);
                break;
            case onItemReedemed:
                if (global != null) global.onItemReedemed(success, (DrsReedemModel) result, error);
                if (listener != null) ((DrsReedemListener) listener).onResult(success, (DrsReedemModel) result, error);
                break;
            case onRankingLoaded:
                if (global != null) global.onRankingLoaded(success, (ArrayList<DrsUserInfosModel>) result, error);
                if (listener != null) ((DrsRankingListener) listener).onResult(success, (ArrayList<DrsUserInfosModel>) result, error);
                break;
            case onActionsLoaded:
                if (global != null) global.onActionsLoaded(success, (ArrayList<DrsActionModel>) result, error);
                if (listener != null) ((DrsActionListListener) listener).onResult(success, (ArrayList<DrsActionModel>) result, error);
                break;
            case onAvailableReedemsLoaded:
                if (global != null) global.onAvailableReedemsLoaded(success, (ArrayList<DrsReedemModel>) result, error);
                if (listener != null) ((DrsReedemListListener) listener).onResult(success, (ArrayList<DrsReedemModel>) result, error);
                break;
            // Available and done redeem lists both reach DrsReedemListListener.onResult, so a
            // per-call listener cannot tell them apart by method.
            case onDoneReedemsLoaded:
                if (global != null) global.onDoneReedemsLoaded(success, (ArrayList<DrsReedemModel>) result, error);
                if (listener != null) ((DrsReedemListListener) listener).onResult(success, (ArrayList<DrsReedemModel>) result, error);
                break;
        }
    }
}
