package ads.adapter

/**
 * The listener an AdAdapterFactory hands to the adapters it creates: the adapter events of
 * [AdAdapterListener] under the name the factories use.
 */
interface AdapterListener : AdAdapterListener
