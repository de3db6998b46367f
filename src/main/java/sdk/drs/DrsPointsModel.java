/*
 * Deserialized map from currency key to point count, used for points, wallet and usage.
 */
package sdk.drs;

import java.util.ArrayList;
import java.util.HashMap;

public class DrsPointsModel extends HashMap<String, Integer> {

    private ArrayList<String> arrayKeys = new ArrayList<>();

    public ArrayList<String> getCurrencies(){
        // One shared list is cleared and refilled, so a list returned earlier changes on the next
        // call.
        arrayKeys.clear();
        arrayKeys.addAll(this.keySet());
        return arrayKeys;
    }


    public Integer getGlobalPoints(){
        // Returns null, not 0, when no "global" entry exists.
        if (this.containsKey("global"))
            return this.get("global");
        return null;
    }

    public Integer getPoints(String currency){
        if (this.containsKey(currency))
            return this.get(currency);
        return null;
    }
}
