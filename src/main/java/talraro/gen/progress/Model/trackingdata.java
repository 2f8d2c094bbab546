package talraro.gen.progress.Model;

/** One location update kept in loc_update; Gson sends its fields as they are named here. */
public class trackingdata {
    private String id, uid, lat, lon, deviceID, accuracy, time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setUid(String uid) { this.uid = uid; }
    public void setLat(String lat) { this.lat = lat; }
    public void setLon(String lon) { this.lon = lon; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setAccuracy(String accuracy) { this.accuracy = accuracy; }
    public void setTime(String time) { this.time = time; }
}
