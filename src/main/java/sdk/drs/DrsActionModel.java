package sdk.drs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One action of a domain, sent under its name with an optional argument.
 */
public class DrsActionModel {

    @Expose
    @SerializedName("arg")
    private String arg;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Gson writes the enum constant's name.
     */
    @Expose
    @SerializedName("domain")
    private Finals.DrsDomain domain;

    /**
     * A null arg or name is left out of the JSON by default Gson.
     */
    public DrsActionModel(String arg, String name, Finals.DrsDomain domain) {
        this.arg = arg;
        this.name = name;
        this.domain = domain;
    }
}
