/*
 * Holds a single long time value. fromJson creates an instance and fills it from the JSON object's
 * "time" key.
 */
package cn.norvavio.sdk.credential;

import cn.norvavio.util.json.JsonObject;

/**
 * 资料过期时间
 *
 */
public class ExpireTime {

    long   time;

    public ExpireTime(){

    }

    public void setTime(long time){
        this.time = time;
    }

    public static ExpireTime fromJson(JsonObject json){
        ExpireTime expiretime = new ExpireTime();
        expiretime.setTime(json.optLong("time"));
        return expiretime;
    }
}
