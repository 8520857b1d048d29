/*
 * Holds the fixed list of fully qualified adapter factory class names that AdapterFactoryLoader
 * tries to instantiate. Array.toSet keeps the array order, so factories are loaded in the order
 * listed here, and a repeated name would be loaded only once. To add an adapter, list its class
 * name here. The class must have a public constructor taking AppServices and FilterFactory and
 * must implement AdAdapterFactory. A name that is not on the classpath is reported as
 * ClassNotFoundException and skipped, so listing optional adapters does not stop the others from
 * loading.
 */
package app.ads.provider2

internal interface AdapterRegistry {

    /**
     * The interface has no members of its own; callers reach the list through the named companion
     * as AdapterRegistry.AdapterClassNames.classNames.
     */
    companion object AdapterClassNames {
        /**
         * Built once when the companion is initialized and shared by every loader call.
         */
        val classNames: Set<String> =
            arrayOf(
                "com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.admobhb.AdmobHBRendererAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.s2s.S2SAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.applovin.ApplovinAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.applovin.mediation.ApplovinMediationFactory",
                "com.ixtenix.inventory.navidad.adapters.facebook.FacebookAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.fyber.FyberAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.inmobi.InmobiAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.mobvista.MobvistaHBAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.mytarget.MytargetAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.smaato.SmaatoAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.supersonic.SupersonicAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.amazon.AmazonAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.amazon.AmazonHbAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.ironsource.IronSourceMediationAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.dorlebex.DorlebexAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.huawei.HuaweiChinaAdAdapterFactory",
                "com.ixtenix.inventory.navidad.adapters.bigo.BigoHBFactory",
                "com.ixtenix.inventory.navidad.adapters.yso.YsoHBFactory",
                "com.ixtenix.inventory.navidad.adapters.admob.tm.AdmobTMAdAdapterFactory",

            ).toSet()
    }
}
