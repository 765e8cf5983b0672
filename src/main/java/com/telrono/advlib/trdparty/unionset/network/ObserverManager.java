package com.telrono.advlib.trdparty.unionset.network;

import com.telrono.advlib.core.AdRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of the sources asked for one request (one request id, one group). Each
 * AdInfo a source dispatches becomes an ObserverEntity; a source's null result (an error) adds
 * none.
 */
public class ObserverManager {
    private final AdRequestParam requestParam;
    private final String requestId;
    private final String groupId;
    private final List<ObserverEntity> entities = new ArrayList<>();
    private int responses;

    public ObserverManager(AdRequestParam requestParam, String requestId, String groupId) {
        this.requestParam = requestParam;
        this.requestId = requestId;
        this.groupId = groupId;
    }

    public AdRequestParam getRequestParam() {
        return requestParam;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized void onAdResult(List<AdInfo> results) {
        responses++;
        if (results == null) {
            return;
        }
        for (AdInfo info : results) {
            entities.add(new ObserverEntity(info));
        }
    }

    /**
     * How many times a source has answered, with results or with an error.
     */
    public synchronized int getResponseCount() {
        return responses;
    }

    public synchronized List<ObserverEntity> getEntities() {
        return new ArrayList<>(entities);
    }
}
