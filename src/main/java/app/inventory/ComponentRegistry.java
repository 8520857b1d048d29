/*
 * Collects AdAdapterFactory objects through register, lists them through getItems and returns one
 * from create given a name, ad type and id.
 */
package app.inventory;

import ads.model.AdType;

import adapter.api.AdAdapterFactory;

import java.util.ArrayList;

public interface ComponentRegistry {

    ArrayList getItems();

    void register(AdAdapterFactory factory);

    AdAdapterFactory create(String name, AdType adType, String id);
}
