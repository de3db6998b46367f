package sdk.drs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.drs.backend.Api;
import sdk.blinkar.delivery.api.ApiCallBuilder;
import sdk.drs.backend.Backend;
import sdk.drs.lib.CryptLib;
import sdk.blinkar.lib.Persister;
import sdk.blinkar.lib.ResultInterface;
import sdk.blinkar.lib.Utils;

/**
 * DrsBlinkar main class
 */
public class DrsBlinkar {

    // Params and final data
    Init initParams = new Init();
    private String clientKey;
    Persister persister;

    /**
     * persisted actions
     */
    private Persister.PersisterObservableArray persistedActions = new Persister.PersisterObservableArray();

    /**
     * persisted ranking
     */
    private Persister.PersisterObservableArray persistedUsers = new Persister.PersisterObservableArray();

    /**
     * persisted done reedems
     */
    private Persister.PersisterObservableArray persistedReedems = new Persister.PersisterObservableArray();

    /**
     * local broadcast manager
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver actionReceiver;

    /**
     * device info
     */
    private DeviceInfo deviceInfo;

    // Global/local listener managers
    private DrsInitListener initListener;

    private DrsGlobalListener drsGlobalListener;

    /**
     * Eagerly created singleton; the protected constructor allows subclasses but getInstance
     * always returns this one instance.
     */
    protected static DrsBlinkar drsBlinkar = new DrsBlinkar();

    protected DrsBlinkar() {}

    /**
     * Static method to get the singleton instance
     * @return the DrsBlinkar singleton
     */
    public static DrsBlinkar getInstance() {
        return drsBlinkar;
    }

    /**
     * Get current API version endpoint
     * @return {@link String} with the API endpoint
     */
    static String getEndpoint(){ return drsBlinkar.initParams.getEndpoint() + "/v3/";}

    public DrsInitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(DrsInitListener initListener) {
        this.initListener = initListener;
    }

    public DrsGlobalListener getDrsGlobalListener() {
        return drsGlobalListener;
    }

    public void setDrsGlobalListener(DrsGlobalListener drsGlobalListener) {
        this.drsGlobalListener = drsGlobalListener;
    }

    // Lists to store data in persisted local memory
    ArrayList<DrsActionModel> arrayActions;
    /**
     * These fields point at the persisted observable arrays once init runs, so clearing or filling
     * them changes what the persister stores.
     */
    ArrayList<DrsUserInfosModel> arrayRanking;
    ArrayList<DrsReedemModel> arrayReedems;

    /**
     * Initialization method, it will generate every persisted list and creates the init call
     * @param key Client Key
     * @param context Application context to manage data and call the DRS API endpoints using Retrofit
     * @param initListener Initialization response callback listener
     */
    public void init(final String key, final Context context, final DrsInitListener initListener){

        this.initListener = initListener;

        clientKey = key;

        // Persister init and load
        persister = new Persister(context, "persisterDrs");
        // Every observable is registered before load, so the persisted state is read into them in
        // one pass; startObserving comes last so loading itself is not treated as a change.
        persister.add(initParams);
        persister.add(persistedActions, DrsActionModel.class);
        persister.add(persistedUsers, DrsUserInfosModel.class);
        persister.add(persistedReedems, DrsReedemModel.class);
        persister.load();
        persister.startObserving();

        // Set the array instances
        arrayActions = persistedActions;
        // After this assignment, clearing arrayRanking also clears persistedUsers, because both
        // names refer to the same object.
        arrayRanking = persistedUsers;
        arrayReedems = persistedReedems;

        // Fill device info data model
        if (deviceInfo == null){
            deviceInfo = new DeviceInfo();
        }

        // Begin the device info fill ----------------------------------------------------------
        deviceInfo.initialize(context, new InitializeInterface() {
            @Override
            public void onInitialized(boolean success, DeviceInfo deviceInfo) {
                // Prepare API call ----------------------------------------------------------------
                RequestBase init = new RequestBase(deviceInfo);
                // The init call uses its own fixed base URL; later calls use the endpoint returned
                // by this response.
                Call<Init> call = ApiCallBuilder.createCall(Api.class,
                        "https://ws.rewards.example/drs/v1/").postInit(key, initParams.getUserToken(),
                            Utils.getJsonObject(init));
                // ---------------------------------------------------------------------------------


                // Execute API call ----------------------------------------------------------------
                call.enqueue(new Callback<Init>() {

                    @Override
                    public void onResponse(Call<Init> call, Response<Init> response) {
                        if (response.isSuccessful()){
                            // The secret and endpoint must be stored before any profile or action
                            // call, since the API secret and versioned endpoint are derived from
                            // them.
                            initParams.setClient_secret(response.body().getClient_secret());
                            initParams.setEndpoint(response.body().getEndpoint());
                            persister.update();

                            // Without a stored user token the SDK reports a successful start and
                            // loads no profile.
                            if (Utils.isNullOrWhiteSpaces(initParams.getUserToken()))
                            {
                                Backend.callListeners(Finals.ListenerType.onStarted,
                                        getDrsGlobalListener(), initListener, true, null, null);
                            }
                            else
                            {
                                // With a token, onStarted is delayed until the profile call
                                // finishes, so the listener sees the outcome of the user load as
                                // well as of init.
                                RequestBase profile = new RequestBase(
                                        initParams.getApiSecret(clientKey), deviceInfo);
                                Call<DrsUserInfosModel> profileCall = ApiCallBuilder.createCall(Api.class,
                                        Finals.getVersionedEndpoint(initParams)).postProfile(key,
                                                initParams.getUserToken(),
                                                Utils.getJsonObject(profile));

                                Backend.executeCall(new ResultInterface()
                                {
                                    @Override
                                    public void onResult(boolean success, Object result) {
                                        // If the user load call is successful
                                        if (success) {
                                            // Get the user
                                            DrsUserInfosModel user =
                                                    (DrsUserInfosModel) result;

                                            // Set in memory the user
                                            initParams.setCurrentUser(user);
                                            // The loaded user is persisted so it is available
                                            // after a restart, before the user is loaded again.
                                            persister.update();

                                            // Notify the onStarted event to the listener observer
                                            Backend.callListeners(Finals.ListenerType.onStarted,
                                                    getDrsGlobalListener(), initListener, true,
                                                    null, null);
                                        }
                                        // If the call get some error, then notify the error string
                                        // Received to the listener observer
                                        else
                                        {
                                            Backend.callListeners(Finals.ListenerType.onStarted,
                                                    getDrsGlobalListener(), initListener, false,
                                                    null, (String) result);
                                        }
                                    }
                                }, profileCall, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
                            }
                        }
                        else
                            Backend.manageUnsuccessfulResponse(this, call, response, initParams);
                    }

                    @Override
                    public void onFailure(Call<Init> call, Throwable t) {
                        // On a transport failure the session is dropped unless the status is
                        // already HAS_TOKEN, so a state that never reached a token does not
                        // survive.
                        if (initParams.getInitStatus() != Finals.DrsInstanceStatus.HAS_TOKEN)
                            logout();

                        Backend.callListeners(Finals.ListenerType.onStarted,
                                getDrsGlobalListener(), initListener, false, null, t.getMessage());

                    }
                });
                // ---------------------------------------------------------------------------------
            }
        });

        // Any component can trigger an action by broadcasting "drs-send-action" locally with
        // domain, name and arg extras; a new init replaces the receiver of the one before.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (actionReceiver != null) localBroadcastManager.unregisterReceiver(actionReceiver);
        localBroadcastManager.registerReceiver(actionReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                String domain = intent.getStringExtra("domain");
                String name = intent.getStringExtra("name");
                String arg = intent.getStringExtra("arg");

                // The domain extra must match a DrsDomain constant name exactly; a null or unknown
                // value makes valueOf throw.
                DrsActionModel action = new DrsActionModel(arg, name, Finals.DrsDomain.valueOf(domain));

                // No listener is passed, so only the global listener hears the result of broadcast
                // actions.
                sendAction(action, null);
            }
        }, new IntentFilter("drs-send-action"));
    }

    /**
     * Sends the profile map to the server and stores the map the server echoes back as the current
     * user's profile.
     */
    public void saveUserProfile(final HashMap<String, String> profile,
                                final DrsUserListener listener)
    {
        RequestPutProfile modelsChange = new RequestPutProfile(
                initParams.getApiSecret(clientKey), profile, deviceInfo);
        Call<HashMap<String, String>> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).putConfig(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(modelsChange));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    // A save can succeed before any user is loaded, so an empty user is created to
                    // hold the profile.
                    if (initParams.getCurrentUser() == null)
                        initParams.setCurrentUser(new DrsUserInfosModel());

                    HashMap<String, String> changedConfig =
                            (HashMap<String, String>) result;

                    initParams.getCurrentUser().setProfile(changedConfig);
                    persister.update();
                    // The user is reloaded to refresh points and ranking, but the listener is
                    // notified right away with the locally updated user, not the reloaded one.
                    loadUser(null);

                    Backend.callListeners(Finals.ListenerType.onUserProfileSaved,
                            getDrsGlobalListener(), listener, true, getUser(), null);
                }
                else
                    Backend.callListeners(Finals.ListenerType.onUserProfileSaved,
                            getDrsGlobalListener(), listener, false, null, (String) result);
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);

    }

    /**
     * Get the user profile HashMap value
     * @return The HashMap value with the user profile
     */
    private HashMap<String, String> getUserProfile(){
        // In order to prevent a NullPointerException, check if the current user is initialized
        if (initParams != null && initParams.getCurrentUser() != null)
            return initParams.getCurrentUser().getProfile();

        // If the user isn't initialized, return null
        return null;
    }

    /**
     * Fetches the current user and keeps it in memory only; unlike init, this path does not call
     * persister.update.
     */
    public void loadUser(final DrsUserListener listener){
        RequestBase profile = new RequestBase(initParams.getApiSecret(clientKey),
                deviceInfo);

        Call<DrsUserInfosModel> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).postProfile(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(profile));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the user load call is successful
                if (success) {
                    // Get the user
                    DrsUserInfosModel user =
                            (DrsUserInfosModel) result;

                    // Set in memory the user
                    initParams.setCurrentUser(user);

                    // Notify the onLoaded event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onUserLoaded,
                            getDrsGlobalListener(), listener, true, user, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    // On failure the previously held user is still passed along with the error.
                    Backend.callListeners(Finals.ListenerType.onUserLoaded,
                            getDrsGlobalListener(), listener, false, getUser(),
                            (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    public DrsUserInfosModel getUser(){
        // In order to prevent a NullPointerException, check if the params are initialized
        if (initParams != null)
            return initParams.getCurrentUser();

        // If the params aren't initialized, return null
        return null;
    }

    public String getUserToken(){
        // In order to prevent a NullPointerException, check if the params are initialized
        if (initParams != null)
            return initParams.getUserToken();

        // If the params aren't initialized, return null
        return null;
    }

    /**
     * Switching to a different token, compared case-insensitively, or clearing it wipes every
     * cached list and the current user so data never carries over between users. Setting the first
     * token when none was held keeps the cache.
     */
    public void setUserToken(String token){

        // New token is null, or current token isn't null and differs from the new one
        if (token == null || (getUserToken() != null && !token.equalsIgnoreCase(getUserToken())))
        {
            arrayActions.clear();
            arrayReedems.clear();
            arrayRanking.clear();
            initParams.setCurrentUser(null);
            persister.update();
        }

        // The token is stored after the wipe, so the persisted update above still carries the
        // previous token.
        initParams.setUserToken(token);
    }

    /**
     * Sets the token first, then either saves the given profile and loads the user, or just loads
     * the user.
     */
    public void login(final String token, final HashMap<String, String> profile, boolean forceCreate, final DrsUserListener listener)
    {
        setUserToken(token);

        if (profile != null)
        {
            // A non-null profile always goes through a save, even when the user already exists.
            saveProfileAndLoadUser(profile, listener);
            return;
        }

        loadUser(new DrsUserListener() {

            @Override
            public void onResult(boolean success, DrsUserInfosModel user, String error) {

                if (success)
                {
                    if (listener!= null)
                        listener.onResult(true, user, null);

                    // Nothing to do, return.
                    return;
                }

                // Only an "invalid user" error, matched ignoring case, combined with forceCreate
                // triggers creation; any other error is reported as is.
                if (error.equalsIgnoreCase("invalid user") && forceCreate)
                {
                    // Profile is always null on this branch, so the save sends a null profile.
                    saveProfileAndLoadUser(profile, listener
                    );
                }
                else
                {
                    if (listener != null)
                        listener.onResult(false, null, error);
                }

            }
        });
    }

    /**
     * Any failure in either step clears the token, which also wipes cached data, so a
     * half-logged-in state is never kept.
     */
    private void saveProfileAndLoadUser(HashMap<String, String> profile, final DrsUserListener listener)
    {
        saveUserProfile(profile, new DrsUserListener() {
            @Override
            public void onResult(boolean success, DrsUserInfosModel user, String error) {

                if (!success)
                {
                    setUserToken(null);
                    if (listener != null)
                        listener.onResult(false, null, error);

                    // Nothing to do, return.
                    return;
                }

                // Profile saved, now load the user
                loadUser(new DrsUserListener() {
                    @Override
                    public void onResult(boolean success, DrsUserInfosModel user, String error) {
                        if (success)
                        {
                            if (listener != null)
                                listener.onResult(true, user, null);
                        }
                        else
                        {
                            setUserToken(null);
                            if (listener != null)
                                listener.onResult(false, null, error);
                        }
                    }

                });
            }
        });
    }

    /**
     * Logout only clears the token; the cache wipe comes from setUserToken treating null as a
     * change.
     */
    public void logout()
    {
        setUserToken(null);
    }

    public void sendAction(
            String arg,
            String name,
            Finals.DrsDomain domain,
            final DrsActionListener listener)
    {
        DrsActionModel action = new DrsActionModel(arg,name,domain);
        sendAction(action, listener);
    }

    /**
     * Shared by the public overload and the broadcast receiver.
     */
    private void sendAction(
            DrsActionModel action,
            final DrsActionListener listener)
    {
        RequestPutAction request = new RequestPutAction(
                initParams.getApiSecret(clientKey), action, deviceInfo);

        Call<DrsActionModel> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).putAction(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the action send is successful
                if (success)
                {
                    // The user is reloaded so points reflect the action, while the listener gets
                    // the server's action right away, without waiting for the reload.
                    loadUser(null);
                    // Notify the onActionSent event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onActionSent,
                            getDrsGlobalListener(), listener, true, result, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    Backend.callListeners(Finals.ListenerType.onActionSent,
                            getDrsGlobalListener(), listener, false, null, (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    /**
     * Redeems the item for the given domain and then refreshes the user so wallet and usage values
     * follow.
     */
    public void reedemItem(
        DrsReedemModel reedem,
        String domain,
        final DrsReedemListener listener)
    {
        RequestPutReedem request = new RequestPutReedem(
                initParams.getApiSecret(clientKey),
                reedem,
                domain,
                deviceInfo);

        Call<DrsReedemModel> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams))
                .putReedem(clientKey,
                        initParams.getUserToken(),
                        Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
                @Override
                public void onResult(boolean success, Object result) {
                    // If the reedem call is successful
                    if (success)
                    {
                        loadUser(null);

                        // Notify the onItemReedemed event to the listener observer
                        Backend.callListeners(Finals.ListenerType.onItemReedemed, getDrsGlobalListener(), listener, true, result, null);
                    }
                    // If the call gets an error, notify the error value
                    else
                    {
                        // Notify the error value
                        Backend.callListeners(Finals.ListenerType.onItemReedemed, getDrsGlobalListener(), listener, false, null, (String) result);
                    }
                }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    /**
     * On success the persisted action list is replaced completely by the server list.
     */
    public void loadActionList(final DrsActionListListener listener){
        RequestBase request = new RequestBase(
                initParams.getApiSecret(clientKey), deviceInfo);

        Call<ArrayList<DrsActionModel>> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).postActions(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the actions load call is successful
                if (success)
                {
                    // Get the actions
                    ArrayList<DrsActionModel> actions = (ArrayList<DrsActionModel>) result;

                    // Clean the persistent array
                    arrayActions.clear();

                    // Add all the items to the persistent array
                    arrayActions.addAll(actions);

                    // Notify the onActionsLoaded event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onActionsLoaded, getDrsGlobalListener(), listener, true, actions, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    // On failure the cached actions are still delivered with the error, so callers
                    // can show stale data.
                    Backend.callListeners(Finals.ListenerType.onActionsLoaded, getDrsGlobalListener(), listener, false, arrayActions, (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    public ArrayList<DrsActionModel> getActionList(){
        return arrayActions;
    }

    /**
     * Available redemptions are not cached; failure yields null rather than a stale list.
     */
    public void loadReedemsAvailable(final DrsReedemListListener listener){
        RequestBase request = new RequestBase(
                initParams.getApiSecret(clientKey), deviceInfo);

        Call<ArrayList<DrsReedemModel>> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).postReedemsAvailable(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the available reedems load call is successful
                if (success)
                {
                    // Get the available reedems
                    ArrayList<DrsReedemModel> availableReedems = (ArrayList<DrsReedemModel>) result;

                    // Notify the onAvailableReedemsLoaded event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onAvailableReedemsLoaded, getDrsGlobalListener(), listener, true, availableReedems, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    Backend.callListeners(Finals.ListenerType.onAvailableReedemsLoaded, getDrsGlobalListener(), listener, false, null, (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    /**
     * Done redemptions replace the persisted list on success; on failure the cached list is
     * returned with the error.
     */
    public void loadDoneReedems(final DrsReedemListListener listener){
        RequestBase request = new RequestBase(
                initParams.getApiSecret(clientKey), deviceInfo);

        Call<ArrayList<DrsReedemModel>> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).postReedems(clientKey,
                initParams.getUserToken(), Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the done reedems load call is successful
                if (success)
                {
                    // Get the done reedems
                    ArrayList<DrsReedemModel> reedems = (ArrayList<DrsReedemModel>) result;

                    // Clear every old reedem item
                    arrayReedems.clear();

                    // Add all the items to the persistent array
                    arrayReedems.addAll(reedems);

                    // Notify the onDoneReedemsLoaded event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onDoneReedemsLoaded, getDrsGlobalListener(), listener, true, reedems, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    Backend.callListeners(Finals.ListenerType.onDoneReedemsLoaded, getDrsGlobalListener(), listener, false, arrayReedems, (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    public ArrayList<DrsReedemModel> getDoneReedems(){
        return arrayReedems;
    }

    /**
     * Ranking replaces the persisted list on success; on failure the cached ranking is returned
     * with the error.
     */
    public void loadRanking(final DrsRankingListener listener){
        RequestBase request = new RequestBase(
                initParams.getApiSecret(clientKey), deviceInfo);

        Call<ArrayList<DrsUserInfosModel>> call = ApiCallBuilder.createCall(Api.class,
                Finals.getVersionedEndpoint(initParams)).postRanking(clientKey,
                        initParams.getUserToken(), Utils.getJsonObject(request));

        Backend.executeCall(new ResultInterface() {
            @Override
            public void onResult(boolean success, Object result) {
                // If the ranking load call is successful
                if (success)
                {
                    // Get the ranking
                    ArrayList<DrsUserInfosModel> ranking = (ArrayList<DrsUserInfosModel>) result;

                    // Clears the previous ranking
                    arrayRanking.clear();

                    // Adds all the elements to the persistent ranking
                    arrayRanking.addAll(ranking);

                    // Notify the onRankingLoaded event to the listener observer
                    Backend.callListeners(Finals.ListenerType.onRankingLoaded, getDrsGlobalListener(), listener, true, ranking, null);
                }
                // If the call get some error, then notify the error string
                // Received to the listener observer
                else
                {
                    Backend.callListeners(Finals.ListenerType.onRankingLoaded, getDrsGlobalListener(), listener, false, arrayRanking, (String) result);
                }
            }
        }, call, initParams, Finals.DrsInstanceStatus.HAS_TOKEN);
    }

    public ArrayList<DrsUserInfosModel> getRanking(){
        return arrayRanking;
    }

    /**
     * Useful static method to decode HashMap values
     * @param map Map with the values to decode
     * @param type Class of the values to be decoded
     * @param <T> Type with the values to be decoded
     * @return The decoded HashMap
     */
    public static <T> HashMap<String, T> decodeLinkedTreeMap(LinkedTreeMap map, Class<T> type)
    {
        // Round-trips through JSON so that each nested LinkedTreeMap produced by Gson is rebuilt
        // as the requested type.
        HashMap<String, T> decoded = new HashMap<>();
        HashMap<String, LinkedTreeMap> mapReport = new Gson().fromJson(new Gson().toJson(map), HashMap.class);
        for (Map.Entry<String, LinkedTreeMap> entry: mapReport.entrySet())
            decoded.put(entry.getKey(), decodeLinkedTreeMapNode(entry.getValue(), type));
        return decoded;
    }

    /**
     * Useful static method to decode HashMap values
     * @param node {@link LinkedTreeMap} with the value to be decoded
     * @param type Class of the value to be decoded
     * @param <T> Type with the value to be decoded
     * @return Decoded object
     */
    public static <T> T decodeLinkedTreeMapNode(LinkedTreeMap node, Class<T> type){
        // Serializes and deserializes again, which turns a generic Gson map into an instance of
        // type.
        return new Gson().fromJson(new Gson().toJson(node), type);
    }

    public static String getEncryptedString(String plainText, String iv)
    {
        String encripted;
        CryptLib _crypt = new CryptLib();
        // The key is derived from a fixed phrase hashed to 32 bytes, so every install produces the
        // same key.
        String key = CryptLib.SHA256("my secret cryptKey", 32); //32 bytes = 256 bit
        encripted = _crypt.decrypt(plainText, iv, key);
        return encripted;
    }

    public static String getDencryptedString(String plainText, String iv)
    {
        String decripted;
        CryptLib _crypt = new CryptLib();
        String key = CryptLib.SHA256("my secret cryptKey", 32); //32 bytes = 256 bit
        decripted = _crypt.encrypt(plainText, iv, key);
        return decripted;
    }


}
