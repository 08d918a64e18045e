package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.utils.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * The superclass of every backend response: Gson fills a subclass from the whole JSON body, and
 * Tasks sets the client-side fields below, which are never sent or parsed. Written in Java so that
 * subclasses may override isSuccess() as a function while callers read it as the property
 * isSuccess.
 */
public abstract class BaseClass {
    private transient Tasks.State state = Tasks.State.RUNNING;
    private transient boolean fromCache;
    private transient volatile boolean cancelled;
    private final transient Map<String, Object> parameters = new HashMap<>();

    public Tasks.State getState() {
        return state;
    }

    public void setState(Tasks.State state) {
        this.state = state;
    }

    public boolean getFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /** The builder's parameters: context kept for the getters of the result. */
    public Map<String, Object> getParameters() {
        return parameters;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract boolean isSuccess();
}
