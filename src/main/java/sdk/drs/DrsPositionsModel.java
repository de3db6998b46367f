/*
 * Deserialized map from ranking key to the user's position in that ranking.
 */
package sdk.drs;

import java.util.ArrayList;
import java.util.HashMap;

public class DrsPositionsModel extends HashMap<String, Integer> {

    private ArrayList<String> arrayKeys = new ArrayList<>();

    public ArrayList<String> getRankings(){
        // One shared list is cleared and refilled, so a list returned earlier changes on the next
        // call.
        arrayKeys.clear();
        arrayKeys.addAll(this.keySet());
        return arrayKeys;
    }

    public Integer getGlobalPosition(){
        // Returns null, not 0, when no "global" entry exists.
        if (this.containsKey("global"))
            return this.get("global");
        return null;
    }

    public Integer getPosition(String ranking){
        if (this.containsKey(ranking))
            return this.get(ranking);
        return null;
    }
}
