package sdk.blinkar.models;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import sdk.blinkar.ActionStringDecryptor;
import sdk.blinkar.StringDecoderB;
import sdk.blinkar.Finals;
import sdk.blinkar.lib.BlinkarUtils;

public class Session {

    @SerializedName("mtype")
    @Expose
    private int mediaType;
    @SerializedName("target_name")
    @Expose
    private String targetName;
    @SerializedName("aid")
    @Expose
    private int appId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("start_bitmap")
    @Expose
    private long startBitmap;
    @SerializedName("spent_video")
    @Expose
    private float spentVideo;
    @SerializedName("spent_bitmap")
    @Expose
    private float spentBitmap;
    @SerializedName("lat")
    @Expose
    private double latitude;
    @SerializedName("lon")
    @Expose
    private double longitude;
    @SerializedName("session_type")
    @Expose
    private int sessionType;
    @SerializedName("app_version")
    @Expose
    private String appVersion;
    @SerializedName("dpi")
    @Expose
    private int screenDpi = -1;
    @SerializedName("cap")
    @Expose
    private String capabilities = ActionStringDecryptor.startsWith(3, "; %*/");
    @SerializedName("country")
    @Expose
    private String country = StringDecoderB.indexOf("Q\u0002", 5);
    @SerializedName("lan")
    @Expose
    private String language;
    @SerializedName("actions")
    @Expose
    private ArrayList<Action> actions = new ArrayList<>();
    @SerializedName("start")
    @Expose
    private long startTime;
    @SerializedName("end")
    @Expose
    private long endTime;
    @SerializedName("vos")
    @Expose
    private String osVersion = ActionStringDecryptor.startsWith(5, "[we2!") + Build.VERSION.RELEASE +
            ActionStringDecryptor.startsWith(5, "-SGU,")+ Build.VERSION.SDK_INT;

    @SerializedName("devn")
    @Expose
    private String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
    @SerializedName("dev")
    @Expose
    private int deviceType = Finals.DeviceType.DEVICE_UNKNOWN.getValue();
    private Action tempAction = null;

    private final void addAction(Action action) {
        try {
            actions.add(action);
        } catch (SessionException e) {
        }
    }

    public void closeAction(long endValue) {
        if (tempAction != null) {
            tempAction.setTimeByEndValue(endValue);
            addAction(tempAction);
            tempAction = null;
        }
    }

    public void createTempAction(Action action) {
        try {
            tempAction = action;
        } catch (SessionException e) {
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        try {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Session session = (Session) obj;
            if (startTime != session.startTime) {
                return false;
            }
            if (targetName != null) {
                result = targetName.equals(session.targetName);
            } else if (session.targetName != null) {
                result = false;
            }
            return result;
        } catch (SessionException e) {
            return false;
        }
    }

    public ArrayList<Action> getActions() {
        return this.actions;
    }

    public int getAid() {
        return this.appId;
    }

    public String getApp_version() {
        return this.appVersion;
    }

    public String getCap() {
        return this.capabilities;
    }

    public String getCountry() {
        return this.country;
    }

    public int getDev() {
        return this.deviceType;
    }

    public String getDevn() {
        return this.deviceName;
    }

    public int getDpi() {
        return this.screenDpi;
    }

    public long getEnd() {
        return this.endTime;
    }

    public String getLan() {
        return this.language;
    }

    public double getLat() {
        return this.latitude;
    }

    public double getLon() {
        return this.longitude;
    }

    public int getMtype() {
        return this.mediaType;
    }

    public int getSession_type() {
        return this.sessionType;
    }

    public float getSpent_bitmap() {
        return this.spentBitmap;
    }

    public float getSpent_video() {
        return this.spentVideo;
    }

    public long getStart() {
        return this.startTime;
    }

    public long getStart_bitmap() {
        return this.startBitmap;
    }

    public String getTarget_name() {
        return this.targetName;
    }

    public Action getTempAction() {
        return this.tempAction;
    }

    public String getToken() {
        return this.token;
    }

    public String getVos() {
        return this.osVersion;
    }

    @Override
    public int hashCode() {
        return (((this.targetName != null ? this.targetName.hashCode() : 0) * 31) + ((int) (this.startTime ^ (this.startTime >>> 32))));
    }

    public void setActions(ArrayList<Action> actions) {
        try {
            this.actions = actions;
        } catch (SessionException e) {
        }
    }

    public void setAid(int appId) {
        try {
            this.appId = appId;
        } catch (SessionException e) {
        }
    }

    public void setApp_version(String appVersion) {
        try {
            this.appVersion = appVersion;
        } catch (SessionException e) {
        }
    }

    public void setCap(String capabilities) {
        try {
            this.capabilities = capabilities;
        } catch (SessionException e) {
        }
    }

    public void setCountry(String country) {
        try {
            this.country = country;
        } catch (SessionException e) {
        }
    }

    public void setDev(int deviceType) {
        try {
            this.deviceType = deviceType;
        } catch (SessionException e) {
        }
    }

    public void setDevn(String deviceName) {
        try {
            this.deviceName = deviceName;
        } catch (SessionException e) {
        }
    }

    public void setDpi(int screenDpi) {
        try {
            this.screenDpi = screenDpi;
        } catch (SessionException e) {
        }
    }

    public void setEnd(long endTime) {
        try {
            this.endTime = endTime;
        } catch (SessionException e) {
        }
    }

    public void setLan(String language) {
        try {
            this.language = language;
        } catch (SessionException e) {
        }
    }

    public void setLat(double latitude) {
        try {
            this.latitude = latitude;
        } catch (SessionException e) {
        }
    }

    public void setLon(double longitude) {
        try {
            this.longitude = longitude;
        } catch (SessionException e) {
        }
    }

    public void setMtype(int mediaType) {
        try {
            this.mediaType = mediaType;
        } catch (SessionException e) {
        }
    }

    public void setSession_type(int sessionType) {
        try {
            this.sessionType = sessionType;
        } catch (SessionException e) {
        }
    }

    public void setSpent_bitmap(float spentBitmap) {
        try {
            this.spentBitmap = spentBitmap;
        } catch (SessionException e) {
        }
    }

    public void setSpent_video(float spentVideo) {
        try {
            this.spentVideo = spentVideo;
        } catch (SessionException e) {
        }
    }

    public void setStart(long startTime) {
        try {
            this.startTime = startTime;
        } catch (SessionException e) {
        }
    }

    public void setStart_bitmap(long startBitmap) {
        try {
            this.startBitmap = startBitmap;
        } catch (SessionException e) {
        }
    }

    public void setTarget_name(String targetName) {
        try {
            this.targetName = targetName;
        } catch (SessionException e) {
        }
    }

    public void setTempAction(Action action) {
        try {
            this.tempAction = action;
        } catch (SessionException e) {
        }
    }

    public void setToken(String token) {
        try {
            this.token = token;
        } catch (SessionException e) {
        }
    }

    public void setVos(String osVersion) {
        try {
            this.osVersion = osVersion;
        } catch (SessionException e) {
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().append(StringDecoderB.indexOf("g>,c", 2)).append(this.appId).append(ActionStringDecryptor.startsWith(3, "+ca{mp")).append(this.startTime).append(ActionStringDecryptor.startsWith(3, "+u{~?")).append(this.endTime).append(StringDecoderB.indexOf("(*>:>i.}yu?\"$", 4)).append(this.startBitmap).append(StringDecoderB.indexOf("(*:>\"i.iye7,t", 4)).append(this.spentVideo).append(StringDecoderB.indexOf("&$8<$o,\u007fg+= \"y4", 2)).append(this.spentBitmap).toString();
    }

    public static class Action {

        @SerializedName("x")
        @Expose
        private float positionX;
        @SerializedName("y")
        @Expose
        private float positionY;
        @SerializedName("atype")
        @Expose
        private int actionType;
        @SerializedName("aid")
        @Expose
        private int actionId;
        @SerializedName("time")
        @Expose
        private long timestamp;
        private long startTime;

        public Action(Marker.TargetBean.ActBean actBean) {
            this.actionId = actBean.getAid();
            this.actionType = actBean.getActionType().ordinal();
            this.startTime = BlinkarUtils.getEpoch();
            this.positionX = actBean.getX();
            this.positionY = actBean.getY();

        }

        public int getAid() {
            return this.actionId;
        }

        public int getAtype() {
            return this.actionType;
        }

        public long getStart() {
            return this.startTime;
        }

        public long getTime() {
            return this.timestamp;
        }

        public float getX() {
            return this.positionX;
        }

        public float getY() {
            return this.positionY;
        }

        public void setAid(int actionId) {
            try {
                this.actionId = actionId;
            } catch (SessionException e) {
            }
        }

        public void setAtype(int actionType) {
            try {
                this.actionType = actionType;
            } catch (SessionException e) {
            }
        }

        public void setStart(long startTime) {
            try {
                this.startTime = startTime;
            } catch (SessionException e) {
            }
        }

        public void setTime(long timestamp) {
            try {
                this.timestamp = timestamp;
            } catch (SessionException e) {
            }
        }

        public void setTimeByEndValue(long endValue) {

        }

        public void setX(float positionX) {
            try {
                this.positionX = positionX;
            } catch (SessionException e) {
            }
        }

        public void setY(float positionY) {
            try {
                this.positionY = positionY;
            } catch (SessionException e) {
            }
        }

        @Override
        public String toString() {
            return new StringBuilder().append(ActionStringDecryptor.startsWith(2, "kl`pqm(dv-<")).append(this.actionId).append(ActionStringDecryptor.startsWith(5, "-sceqc1")).append(this.actionType).append(ActionStringDecryptor.startsWith(3, "+h/:")).append(this.positionX).append(ActionStringDecryptor.startsWith(3, "+i/:")).append(this.positionY).append(StringDecoderB.indexOf("%\".5, +", 1)).append(this.timestamp).toString();
        }
    }
}
