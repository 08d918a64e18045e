package com.ralvirex.premiumapp3;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Build scaffold, not part of the app: it stands in for src/main/java/com/ralvirex/premiumapp3/
 * EventBusIndex.java while that file waits on the exclusion list for the subscriber classes it
 * names. It lists no subscriber, so EventBus finds every subscriber's methods by reflection, as it
 * does for any class an index lacks. Delete this folder (and its fileset in app/pom.xml) when
 * EventBusIndex.java leaves the exclusion list.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
