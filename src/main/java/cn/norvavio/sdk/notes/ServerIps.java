/*
 * Collects the strings of the serverIPs array of a JSON object into a list, keeping array order.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ServerIps {

    public static ServerIps parse(JsonObject jsonObject) throws JSONException {
        ServerIps serverIps = new ServerIps();
        JsonArray serverIPsJson = jsonObject.getJsonArray("serverIPs");
        List<String> ips = new ArrayList<>();
        for (int i = 0, size = serverIPsJson.length(); i < size; i++) {
            // Each element is read by index with getString, so a JSONException from any entry
            // aborts the parse. An empty array gives an empty list.
            ips.add(serverIPsJson.getString(i));
        }
        serverIps.setServerIps(ips);
        return serverIps;
    }

    List<String> serverIps;

    public List<String> getServerIps() {
        return serverIps;
    }

    public void setServerIps(List<String> serverIps) {
        this.serverIps = serverIps;
    }
}
