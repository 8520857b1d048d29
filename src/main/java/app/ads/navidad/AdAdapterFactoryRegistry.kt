/*
 * Holds the fixed list of adapter factory class names that FilterAdapterSetProvider walks, loading
 * each class by reflection and turning it into an AdAdapterFactory. The interface itself has no
 * members; the list lives in its companion object Defaults, so callers read it as
 * AdAdapterFactoryRegistry.adapterFactoryClassNames without any instance.
 */
package app.ads.navidad

internal interface AdAdapterFactoryRegistry {
    /**
     * setOf keeps insertion order, so FilterAdapterSetProvider builds factories in the order
     * written here, and its LinkedHashSet result keeps that order. A name listed twice would
     * collapse into one entry. A class that is absent at run time does not fail the whole set: the
     * loader reports the ClassNotFoundException and skips that name.
     */
    companion object Defaults {
        // Fully qualified names of the adapter factories that are instantiated by reflection
        val adapterFactoryClassNames: Set<String> = setOf(
            "com.ixtenix.inventory.navidad.adapters.adx.AdxAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.admobhb.AdmobHBRendererAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.s2s.S2SAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.sellato.SellatoAdAdapterFactory",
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
            "com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineAdAdapterFactory",
            "com.ixtenix.inventory.navidad.adapters.vungle.VungleHBAdAdapterFactory",
        )
    }
}
