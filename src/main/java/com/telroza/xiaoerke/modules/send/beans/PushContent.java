/*
 * Holds what one push needs: the cerpath and password pair, the production flag, target tokens,
 * alert title, subtitle and body, badge, custom data, a failure count and the PushBeans it belongs
 * to. Callers fill it through the six-argument constructor, the setters or the two add helpers,
 * then call convertToPayLoad to build a javapns PushNotificationPayload from the alert, badge and
 * custom fields. The same object is passed to every IPushCallBack method, before the push and on
 * success or failure.
 */
package com.telroza.xiaoerke.modules.send.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javapns.notification.PushNotificationPayload;

import org.json.JSONException;

public class PushContent implements Serializable {
    private static final long serialVersionUID = 5053814373884394729L;

    private String cerpath;


    private boolean production;

    private String password;

    private List<String> tokens;

    private String customAlertTitle;
    private String customAlertSubtitle;
    private String customAlertBody;
    private HashMap<String, Object> customDictionary;
    private ArrayList<String> customAlertLocArgs;

    /**
     * A null badge means no badge key is written to the payload, while 0 is still written.
     */
    private Integer badge;

    /**
     * Starts as null with both constructors, so code that counts failures must handle null before
     * adding to it.
     */
    private Integer failedTimes;

    private PushBeans pushBeans;

    public String getCerpath() {
        return cerpath;
    }

    public void setCerpath(String cerpath) {
        this.cerpath = cerpath;
    }

    public boolean isProduction() { return production; }

    public void setProduction(boolean production) { this.production = production; }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getTokens() {
        return tokens;
    }

    public void setTokens(List<String> tokens) {
        this.tokens = tokens;
    }

    public Integer getFailedTimes() {
        return failedTimes;
    }

    public void setFailedTimes(Integer failedTimes) {
        this.failedTimes = failedTimes;
    }

    public PushContent(){}
    /**
     * Leaves production false and tokens, failedTimes, pushBeans, the custom dictionary and the
     * loc args null.
     */
    public PushContent(String cerpath,String password,String customAlertTitle,String customAlertSubtitle,String customAlertBody,Integer badge){
        this.cerpath = cerpath;
        this.password = password;
        this.customAlertTitle = customAlertTitle;
        this.customAlertSubtitle = customAlertSubtitle;
        this.customAlertBody = customAlertBody;
        this.badge = badge;
    }

    /**
     * Builds a new payload on every call, so changes made to this object later do not reach a
     * payload already built; errors raised while adding fields come out as JSONException.
     */
    public PushNotificationPayload convertToPayLoad() throws JSONException{
        PushNotificationPayload p = new PushNotificationPayload();
        // Each null check leaves the key out of the payload instead of sending it empty, e.g. a
        // body-only content yields a payload with only the body and the loc args.
        if(this.getCustomAlertTitle() != null){
            p.addCustomAlertTitle(this.getCustomAlertTitle());
        }
        if(this.getCustomAlertSubtitle() != null){
            p.addCustomAlertSubtitle(this.getCustomAlertSubtitle());
        }
        if(this.getCustomAlertBody() != null){
            p.addCustomAlertBody(this.getCustomAlertBody());
        }
        if(this.getBadge() != null){
            p.addBadge(this.getBadge());
        }
        // Entries are copied in HashMap iteration order, which is not fixed; with the same key set
        // the payload holds the same entries.
        if(customDictionary != null) {
            for(String key : customDictionary.keySet()){
                p.addCustomDictionary(key, customDictionary.get(key));
            }
        }
        p.addCustomAlertLocArgs(this.customAlertLocArgs);
        return p;
    }

    /**
     * Creates the map on first use; put replaces an earlier value for the same key, so adding
     * "a"→1 and then "a"→2 leaves one entry, "a"→2.
     */
    public void addCustomDictionary(String k ,Object v){
        if(this.customDictionary == null) {
            customDictionary = new HashMap<String, Object>();
        }
        this.customDictionary.put(k ,v);
    }

    /**
     * Creates the list on first use and appends in the given order; calls add up, so ["x"] and
     * then ["y","z"] gives ["x","y","z"], with duplicates kept.
     */
    public void addCustomAlertLocArgs(List<String> list){
        if(this.customAlertLocArgs == null) {
            customAlertLocArgs  = new ArrayList<String>();
        }
        this.customAlertLocArgs.addAll(list);
    }






    public String getCustomAlertTitle() {
        return customAlertTitle;
    }

    public void setCustomAlertTitle(String customAlertTitle) {
        this.customAlertTitle = customAlertTitle;
    }

    public String getCustomAlertSubtitle() {
        return customAlertSubtitle;
    }

    public void setCustomAlertSubtitle(String customAlertSubtitle) {
        this.customAlertSubtitle = customAlertSubtitle;
    }

    public String getCustomAlertBody() {
        return customAlertBody;
    }

    public void setCustomAlertBody(String customAlertBody) {
        this.customAlertBody = customAlertBody;
    }

    public HashMap<String, Object> getCustomDictionary() {
        return customDictionary;
    }

    /**
     * Stores the caller's map itself, so later addCustomDictionary calls write into that same map.
     */
    public void setCustomDictionary(HashMap<String, Object> customDictionary) {
        this.customDictionary = customDictionary;
    }

    public ArrayList<String> getCustomAlertLocArgs() {
        return customAlertLocArgs;
    }

    /**
     * Stores the caller's list itself, so later addCustomAlertLocArgs calls append to it.
     */
    public void setCustomAlertLocArgs(ArrayList<String> customAlertLocArgs) {
        this.customAlertLocArgs = customAlertLocArgs;
    }

    public Integer getBadge() {
        return badge;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public PushBeans getPushBeans() {
        return pushBeans;
    }

    public void setPushBeans(PushBeans pushBeans) {
        this.pushBeans = pushBeans;
    }
}
