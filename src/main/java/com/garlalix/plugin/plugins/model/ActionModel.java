package com.garlalix.plugin.plugins.model;

import java.io.Serializable;
import java.util.Map;

/**
 * an action sent by a page, and the plugin's answer to it
 */
public class ActionModel implements Serializable {
    public String type;
    public String action;
    public String data;
    public String callback;
    public Map config;
    /**
     * JSON object text
     */
    public String result = "{}";
    public boolean success;
    public boolean resultPending;
}
