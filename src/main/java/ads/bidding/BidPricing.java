/*
 * Converts bid slot labels returned in a bidding response into prices, and wraps registration and
 * rewarded-video requests for the Amazon publisher ads SDK. getInstance lazily builds one shared
 * instance whose priceMap holds fixed label-to-price entries, with the "v_" video labels merged
 * in. getPrice reads the "amznslots" list from a response map and prices its first label. It looks
 * the label up in bannerPriceMap for banners and in priceMap for every other ad type, and
 * otherwise derives a price from the number after the label's last "p". initialize and
 * loadRewardedVideo are static and do not touch the shared instance.
 */
package ads.bidding;

import app.ads.AdBase;
import app.media.util.MediaHelper;
import ads.model.AdType;

import android.app.Activity;
import android.widget.Toast;

import com.amazon.aps.ads.ApsAdNetworkInfo;
import com.amazon.aps.ads.ApsAdRequest;
import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * Shared pricing lookup. Callers obtain it through getInstance rather than constructing it,
 * because only that path fills priceMap and creates bannerPriceMap; a directly constructed
 * instance would fail in getPrice.
 */
public final class BidPricing extends AdBase
{
    /**
     * Holds the single instance once getInstance has run; stays null until the first call.
     */
    public static BidPricing me;
    /**
     * Label-to-price table used for every non-banner ad type. It holds both the bare labels and
     * the "v_" video labels, and values run from 0.05 to 60.0.
     */
    public PriceMap priceMap;
    /**
     * Table consulted first for banner slots; getInstance creates it without adding entries.
     */
    public BannerPriceMap bannerPriceMap;

    /**
     * Builds and fills the instance on the first call and returns the same object afterwards. Both
     * tables are complete before the instance is returned, so getPrice can rely on them being
     * non-null.
     */
    public static BidPricing getInstance()
    {
        if(me == null)
        {
            me = new BidPricing();
            me.priceMap = new PriceMap();
            // Bare labels are grouped into tiers by step size: 0.05 to 5.0 in steps of 0.05 (100
            // entries), then 0.1 steps to 10.0, 0.25 steps to 20.0, 0.5 steps to 35.0 and 1.0
            // steps to 60.0. These tier widths match the numeric fallback ranges in getPrice.
            me.priceMap.put("188h91c",.05);
            me.priceMap.put("ux0qo0",.1);
            me.priceMap.put("1ljxreo",.15);
            me.priceMap.put("6i0gzk",.2);
            me.priceMap.put("1age03k",.25);
            me.priceMap.put("jtgzcw",.3);
            me.priceMap.put("1xrfw8w",.35);
            me.priceMap.put("c1scn4",.4);
            me.priceMap.put("12opdds",.45);
            me.priceMap.put("w0z474",.5);
            me.priceMap.put("1mnw4xs",.55);
            me.priceMap.put("y8lc0",.6);
            me.priceMap.put("1gk52io",.65);
            me.priceMap.put("px81s0",.7);
            me.priceMap.put("1tvlkw0",.75);
            me.priceMap.put("etoagw",.8);
            me.priceMap.put("15glb7k",.85);
            me.priceMap.put("s54su8",.9);
            me.priceMap.put("1is1tkw",.95);
            me.priceMap.put("71znr4",1.0);
            me.priceMap.put("1b0d6v4",1.05);
            me.priceMap.put("kdg64g",1.1);
            me.priceMap.put("1uzjyf4",1.15);
            me.priceMap.put("99wetc",1.2);
            me.priceMap.put("zwtfk0",1.25);
            me.priceMap.put("z2uneo",1.3);
            me.priceMap.put("1ppro5c",1.35);
            me.priceMap.put("4044jk",1.4);
            me.priceMap.put("1em7wu8",1.45);
            me.priceMap.put("nzaw3k",1.5);
            me.priceMap.put("1rxof7k",1.55);
            me.priceMap.put("g7m9ds",1.6);
            me.priceMap.put("16uja4g",1.65);
            me.priceMap.put("tj2rr4",1.7);
            me.priceMap.put("1k5zshs",1.75);
            me.priceMap.put("542i2o",1.8);
            me.priceMap.put("192g16o",1.85);
            me.priceMap.put("ifj0g0",1.9);
            me.priceMap.put("1y1fhmo",1.95);
            me.priceMap.put("cbry0w",2.0);
            me.priceMap.put("12yoyrk",2.05);
            me.priceMap.put("waypkw",2.1);
            me.priceMap.put("1mxvqbk",2.15);
            me.priceMap.put("1886ps",2.2);
            me.priceMap.put("1f673ls",2.25);
            me.priceMap.put("oja2v4",2.3);
            me.priceMap.put("1shnlz4",2.35);
            me.priceMap.put("dfqbk0",2.4);
            me.priceMap.put("142ncao",2.45);
            me.priceMap.put("qr6txc",2.5);
            me.priceMap.put("1he3uo0",2.55);
            me.priceMap.put("8ux0qo",2.6);
            me.priceMap.put("1ctajuo",2.65);
            me.priceMap.put("m6dj40",2.7);
            me.priceMap.put("1wshbeo",2.75);
            me.priceMap.put("b2trsw",2.8);
            me.priceMap.put("11pqsjk",2.85);
            me.priceMap.put("ydvny8",2.9);
            me.priceMap.put("1p0soow",2.95);
            me.priceMap.put("3b5534",3.0);
            me.priceMap.put("1dx8xds",3.05);
            me.priceMap.put("nabwn4",3.1);
            me.priceMap.put("1r8pfr4",3.15);
            me.priceMap.put("h6ku80",3.2);
            me.priceMap.put("17thuyo",3.25);
            me.priceMap.put("ui1clc",3.3);
            me.priceMap.put("1l4ydc0",3.35);
            me.priceMap.put("6312ww",3.4);
            me.priceMap.put("1a1em0w",3.45);
            me.priceMap.put("jehla8",3.5);
            me.priceMap.put("1xcgi68",3.55);
            me.priceMap.put("bmsykg",3.6);
            me.priceMap.put("129pzb4",3.65);
            me.priceMap.put("vlzq4g",3.7);
            me.priceMap.put("1m8wqv4",3.75);
            me.priceMap.put("j979c",3.8);
            me.priceMap.put("1gz4glc",3.85);
            me.priceMap.put("qc7fuo",3.9);
            me.priceMap.put("1uakyyo",3.95);
            me.priceMap.put("f8nojk",4.0);
            me.priceMap.put("15vkpa8",4.05);
            me.priceMap.put("sk46ww",4.1);
            me.priceMap.put("1j717nk",4.15);
            me.priceMap.put("7gz1ts",4.2);
            me.priceMap.put("1bfckxs",4.25);
            me.priceMap.put("ksfk74",4.3);
            me.priceMap.put("1vejchs",4.35);
            me.priceMap.put("9ovsw0",4.4);
            me.priceMap.put("10bstmo",4.45);
            me.priceMap.put("ynv9c0",4.5);
            me.priceMap.put("1pasa2o",4.55);
            me.priceMap.put("3l4qgw",4.6);
            me.priceMap.put("1e78irk",4.65);
            me.priceMap.put("nkbi0w",4.7);
            me.priceMap.put("1rip14w",4.75);
            me.priceMap.put("fsmvb4",4.8);
            me.priceMap.put("16fjw1s",4.85);
            me.priceMap.put("t43dog",4.9);
            me.priceMap.put("1jr0ef4",4.95);
            me.priceMap.put("4p3400",5.0);
            // Second tier: 5.1 to 10.0 in 0.1 steps, 50 entries.
            me.priceMap.put("i0jmdc",5.1);
            me.priceMap.put("d38tts",5.2);
            me.priceMap.put("x2flds",5.3);
            me.priceMap.put("1zp2io",5.4);
            me.priceMap.put("paqyo0",5.5);
            me.priceMap.put("e777cw",5.6);
            me.priceMap.put("rinpq8",5.7);
            me.priceMap.put("83g4xs",5.8);
            me.priceMap.put("lewnb4",5.9);
            me.priceMap.put("abcw00",6.0);
            me.priceMap.put("xmes5c",6.1);
            me.priceMap.put("2jo9a8",6.2);
            me.priceMap.put("miv0u8",6.3);
            me.priceMap.put("h92qkg",6.4);
            me.priceMap.put("ukj8xs",6.5);
            me.priceMap.put("65iz9c",6.6);
            me.priceMap.put("jgzhmo",6.7);
            me.priceMap.put("bpauww",6.8);
            me.priceMap.put("vohmgw",6.9);
            me.priceMap.put("lr3ls",7.0);
            me.priceMap.put("pkqk1s",7.1);
            me.priceMap.put("eh6sqo",7.2);
            me.priceMap.put("rsnb40",7.3);
            me.priceMap.put("6pi60w",7.4);
            me.priceMap.put("k0yoe8",7.5);
            me.priceMap.put("8xex34",7.6);
            me.priceMap.put("zfc54w",7.7);
            me.priceMap.put("4clm9s",7.8);
            me.priceMap.put("obsdts",7.9);
            me.priceMap.put("gk3r40",8.0);
            me.priceMap.put("tvk9hc",8.1);
            me.priceMap.put("5gjzsw",8.2);
            me.priceMap.put("is0i68",8.3);
            me.priceMap.put("co9fr4",8.4);
            me.priceMap.put("wng7b4",8.5);
            me.priceMap.put("1kpog0",8.6);
            me.priceMap.put("ovrklc",8.7);
            me.priceMap.put("ds7ta8",8.8);
            me.priceMap.put("r3obnk",8.9);
            me.priceMap.put("8ifj0g",9.0);
            me.priceMap.put("ltw1ds",9.1);
            me.priceMap.put("aqca2o",9.2);
            me.priceMap.put("y1e680",9.3);
            me.priceMap.put("2ynncw",9.4);
            me.priceMap.put("mxueww",9.5);
            me.priceMap.put("gu3chs",9.6);
            me.priceMap.put("u5juv4",9.7);
            me.priceMap.put("5qjl6o",9.8);
            me.priceMap.put("j203k0",9.9);
            me.priceMap.put("babgu8",10.);
            // Third tier: 10.25 to 20.0 in 0.25 steps, 40 entries.
            me.priceMap.put("1h2vb40",10.25);
            me.priceMap.put("snv1fk",10.5);
            me.priceMap.put("1via70g",10.75);
            me.priceMap.put("3ovkzk",11.0);
            me.priceMap.put("16jaqkg",11.25);
            me.priceMap.put("i4agw0",11.5);
            me.priceMap.put("1nglyww",11.75);
            me.priceMap.put("dygk5c",12.);
            me.priceMap.put("1bt30u8",12.25);
            me.priceMap.put("xdo4xs",12.5);
            me.priceMap.put("1q8hwqo",12.75);
            me.priceMap.put("6lrbi8",13.);
            me.priceMap.put("12sg7wg",13.25);
            me.priceMap.put("q0ywao",13.5);
            me.priceMap.put("1ivso3k",13.75);
            me.priceMap.put("9dn9c0",14.);
            me.priceMap.put("1epyrcw",14.25);
            me.priceMap.put("tmtm9s",14.5);
            me.priceMap.put("1y56c5c",14.75);
            me.priceMap.put("1bz18g",15.);
            me.priceMap.put("146e6tc",15.25);
            me.priceMap.put("lxmvwg",15.5);
            me.priceMap.put("1os21hc",15.75);
            me.priceMap.put("gxu70g",16.);
            me.priceMap.put("19snytc",16.25);
            me.priceMap.put("vd92ww",16.5);
            me.priceMap.put("1u1ubr4",16.75);
            me.priceMap.put("788em8",17.0);
            me.priceMap.put("10326f4",17.25);
            me.priceMap.put("nbkutc",17.5);
            me.priceMap.put("1ji9r7k",17.75);
            me.priceMap.put("d6zocg",18.0);
            me.priceMap.put("1g1etxc",18.25);
            me.priceMap.put("rmek8w",18.5);
            me.priceMap.put("1w4ra4g",18.75);
            me.priceMap.put("2nf3sw",19.0);
            me.priceMap.put("17zqlts",19.25);
            me.priceMap.put("jkqc5c",19.5);
            me.priceMap.put("1mf5hq8",19.75);
            me.priceMap.put("ekxn9c",20.0);
            // Fourth tier: 20.5 to 35.0 in 0.5 steps, 30 entries.
            me.priceMap.put("zdgpvk",20.5);
            me.priceMap.put("5eokjk",21.0);
            me.priceMap.put("otw5c0",21.5);
            me.priceMap.put("aogutc",22.0);
            me.priceMap.put("u3ofls",22.5);
            me.priceMap.put("4wa9s",23.0);
            me.priceMap.put("l31mo0",23.5);
            me.priceMap.put("g38xs0",24.0);
            me.priceMap.put("x0k64g",24.5);
            me.priceMap.put("81kpog",25.0);
            me.priceMap.put("mgzlkw",25.5);
            me.priceMap.put("bzwxds",26.0);
            me.priceMap.put("s39dkw",26.5);
            me.priceMap.put("3y8pa8",27.0);
            me.priceMap.put("idnl6o",27.5);
            me.priceMap.put("dduwao",28.0);
            me.priceMap.put("yc08ow",28.5);
            me.priceMap.put("615nnk",29.0);
            me.priceMap.put("qac0lc",29.5);
            me.priceMap.put("9n0dmo",30.0);
            me.priceMap.put("t27yf4",30.5);
            me.priceMap.put("21khs0",31.0);
            me.priceMap.put("lgs2kg",31.5);
            me.priceMap.put("hay5ts",32.0);
            me.priceMap.put("vqd1q8",32.5);
            me.priceMap.put("6rdla8",33.0);
            me.priceMap.put("odnt34",33.5);
            me.priceMap.put("cq4v0g",34.0);
            me.priceMap.put("r5jqww",34.5);
            me.priceMap.put("30j2m8",35.0);
            // Last tier: 36.0 to 60.0 in whole steps, 25 entries, ending at the highest price in
            // either table.
            me.priceMap.put("faj3sw",36.0);
            me.priceMap.put("4qyj9c",37.0);
            me.priceMap.put("a0qtj4",38.0);
            me.priceMap.put("1040lc",39.0);
            me.priceMap.put("g9hon4",40.0);
            me.priceMap.put("8plzi8",41.0);
            me.priceMap.put("bhhxc0",42.0);
            me.priceMap.put("3ftp8g",43.0);
            me.priceMap.put("eednuo",44.0);
            me.priceMap.put("6cpfr4",45.0);
            me.priceMap.put("94ldkw",46.0);
            me.priceMap.put("1fen7k",47.0);
            me.priceMap.put("gosb9c",48.0);
            me.priceMap.put("7o5ibk",49.0);
            me.priceMap.put("cxxslc",50.0);
            me.priceMap.put("2ed81s",51.0);
            me.priceMap.put("es43r4",52.0);
            me.priceMap.put("52ibcw",53.0);
            me.priceMap.put("b19l34",54.0);
            me.priceMap.put("hp0jk",55.0);
            me.priceMap.put("fr2olc",56.0);
            me.priceMap.put("81vy80",57.0);
            me.priceMap.put("bnqo74",58.0);
            me.priceMap.put("4b1fk0",59.0);
            me.priceMap.put("dqnmkg",60.0);
            // Created with no entries here, so banner lookups fall through to the numeric parse
            // unless entries are added elsewhere.
            me.bannerPriceMap = new BannerPriceMap();
            // Local staging map. Its entries are copied into priceMap below and the map itself is
            // then dropped, so nothing outside this method ever holds a VideoPriceMap from here.
            AbstractMap<String, Double> videoPriceMap = new VideoPriceMap();
            // Video labels start at 1.0 rather than 0.05. They run in 0.25 steps up to 20.0, then
            // 0.5 steps to 30.0, then whole steps to 60.0.
            videoPriceMap.put("v_71znr4",1.0);
            videoPriceMap.put("v_zwtfk0",1.25);
            videoPriceMap.put("v_nzaw3k",1.5);
            videoPriceMap.put("v_1k5zshs",1.75);
            videoPriceMap.put("v_cbry0w",2.0);
            videoPriceMap.put("v_1f673ls",2.25);
            videoPriceMap.put("v_qr6txc",2.5);
            videoPriceMap.put("v_1wshbeo",2.75);
            videoPriceMap.put("v_3b5534",3.0);
            videoPriceMap.put("v_17thuyo",3.25);
            videoPriceMap.put("v_jehla8",3.5);
            videoPriceMap.put("v_1m8wqv4",3.75);
            videoPriceMap.put("v_f8nojk",4.0);
            videoPriceMap.put("v_1bfckxs",4.25);
            videoPriceMap.put("v_ynv9c0",4.5);
            videoPriceMap.put("v_1rip14w",4.75);
            videoPriceMap.put("v_4p3400",5.0);
            videoPriceMap.put("v_13q5ukg",5.25);
            videoPriceMap.put("v_paqyo0",5.5);
            videoPriceMap.put("v_1i5kqgw",5.75);
            videoPriceMap.put("v_abcw00",6.0);
            videoPriceMap.put("v_1d5s1kw",6.25);
            videoPriceMap.put("v_ukj8xs",6.5);
            videoPriceMap.put("v_1xeyeio",6.75);
            videoPriceMap.put("v_lr3ls",7.0);
            videoPriceMap.put("v_1543thc",7.25);
            videoPriceMap.put("v_k0yoe8",7.5);
            videoPriceMap.put("v_1q295vk",7.75);
            videoPriceMap.put("v_gk3r40",8.0);
            videoPriceMap.put("v_19exiww",8.25);
            videoPriceMap.put("v_wng7b4",8.5);
            videoPriceMap.put("v_1su53pc",8.75);
            videoPriceMap.put("v_8ifj0g",9.0);
            videoPriceMap.put("v_11d9atc",9.25);
            videoPriceMap.put("v_mxueww",9.5);
            videoPriceMap.put("v_1ksgvls",9.75);
            videoPriceMap.put("v_babgu8",10.0);
            videoPriceMap.put("v_1h2vb40",10.25);
            videoPriceMap.put("v_snv1fk",10.5);
            videoPriceMap.put("v_1via70g",10.75);
            videoPriceMap.put("v_3ovkzk",11.0);
            videoPriceMap.put("v_16jaqkg",11.25);
            videoPriceMap.put("v_i4agw0",11.5);
            videoPriceMap.put("v_1nglyww",11.75);
            videoPriceMap.put("v_dygk5c",12.0);
            videoPriceMap.put("v_1bt30u8",12.25);
            videoPriceMap.put("v_xdo4xs",12.5);
            videoPriceMap.put("v_1q8hwqo",12.75);
            videoPriceMap.put("v_6lrbi8",13.0);
            videoPriceMap.put("v_12sg7wg",13.25);
            videoPriceMap.put("v_q0ywao",13.5);
            videoPriceMap.put("v_1ivso3k",13.75);
            videoPriceMap.put("v_9dn9c0",14.);
            videoPriceMap.put("v_1epyrcw",14.25);
            videoPriceMap.put("v_tmtm9s",14.5);
            videoPriceMap.put("v_1y56c5c",14.75);
            videoPriceMap.put("v_1bz18g",15.);
            videoPriceMap.put("v_146e6tc",15.25);
            videoPriceMap.put("v_lxmvwg",15.5);
            videoPriceMap.put("v_1os21hc",15.75);
            videoPriceMap.put("v_gxu70g",16.);
            videoPriceMap.put("v_19snytc",16.25);
            videoPriceMap.put("v_vd92ww",16.5);
            videoPriceMap.put("v_1u1ubr4",16.75);
            videoPriceMap.put("v_788em8",17.0);
            videoPriceMap.put("v_10326f4",17.25);
            videoPriceMap.put("v_nbkutc",17.5);
            videoPriceMap.put("v_1ji9r7k",17.75);
            videoPriceMap.put("v_d6zocg",18.0);
            videoPriceMap.put("v_1g1etxc",18.25);
            videoPriceMap.put("v_rmek8w",18.5);
            videoPriceMap.put("v_1w4ra4g",18.75);
            videoPriceMap.put("v_2nf3sw",19.0);
            videoPriceMap.put("v_17zqlts",19.25);
            videoPriceMap.put("v_jkqc5c",19.5);
            videoPriceMap.put("v_1mf5hq8",19.75);
            videoPriceMap.put("v_ekxn9c",20.0);
            // From 20.5 the video step widens to 0.5. It widens again to 1.0 after 30.0, five
            // values earlier than the bare-label table does.
            videoPriceMap.put("v_zdgpvk",20.5);
            videoPriceMap.put("v_5eokjk",21.0);
            videoPriceMap.put("v_otw5c0",21.5);
            videoPriceMap.put("v_aogutc",22.0);
            videoPriceMap.put("v_u3ofls",22.5);
            videoPriceMap.put("v_4wa9s",23.0);
            videoPriceMap.put("v_l31mo0",23.5);
            videoPriceMap.put("v_g38xs0",24.0);
            videoPriceMap.put("v_x0k64g",24.5);
            videoPriceMap.put("v_81kpog",25.0);
            videoPriceMap.put("v_mgzlkw",25.5);
            videoPriceMap.put("v_bzwxds",26.0);
            videoPriceMap.put("v_s39dkw",26.5);
            videoPriceMap.put("v_3y8pa8",27.0);
            videoPriceMap.put("v_idnl6o",27.5);
            videoPriceMap.put("v_dduwao",28.0);
            videoPriceMap.put("v_yc08ow",28.5);
            videoPriceMap.put("v_615nnk",29.0);
            videoPriceMap.put("v_qac0lc",29.5);
            videoPriceMap.put("v_9n0dmo",30.0);
            videoPriceMap.put("v_21khs0",31.0);
            videoPriceMap.put("v_hay5ts",32.0);
            videoPriceMap.put("v_6rdla8",33.0);
            videoPriceMap.put("v_cq4v0g",34.0);
            videoPriceMap.put("v_30j2m8",35.0);
            videoPriceMap.put("v_faj3sw",36.0);
            videoPriceMap.put("v_4qyj9c",37.0);
            videoPriceMap.put("v_a0qtj4",38.0);
            videoPriceMap.put("v_1040lc",39.0);
            videoPriceMap.put("v_g9hon4",40.0);
            videoPriceMap.put("v_8plzi8",41.0);
            videoPriceMap.put("v_bhhxc0",42.0);
            videoPriceMap.put("v_3ftp8g",43.0);
            videoPriceMap.put("v_eednuo",44.0);
            videoPriceMap.put("v_6cpfr4",45.0);
            videoPriceMap.put("v_94ldkw",46.0);
            videoPriceMap.put("v_1fen7k",47.0);
            videoPriceMap.put("v_gosb9c",48.0);
            videoPriceMap.put("v_7o5ibk",49.0);
            videoPriceMap.put("v_cxxslc",50.0);
            videoPriceMap.put("v_2ed81s",51.0);
            videoPriceMap.put("v_es43r4",52.0);
            videoPriceMap.put("v_52ibcw",53.0);
            videoPriceMap.put("v_b19l34",54.0);
            videoPriceMap.put("v_hp0jk",55.0);
            videoPriceMap.put("v_fr2olc",56.0);
            videoPriceMap.put("v_81vy80",57.0);
            videoPriceMap.put("v_bnqo74",58.0);
            videoPriceMap.put("v_4b1fk0",59.0);
            videoPriceMap.put("v_dqnmkg",60.0);
            // Merges the video entries into priceMap. The "v_" prefix keeps every video key
            // distinct from the bare keys, so no bare price is overwritten. As a result, v_71znr4
            // and 71znr4 both resolve to 1.0.
            me.priceMap.putAll(videoPriceMap);
        }



        return me;
    }

    /**
     * Registers the SDK with the application context. When debuggingMode is set, it can also
     * switch the SDK into test mode. Registration settings are applied only once per process,
     * because later calls skip them.
     */
    public static void initialize(String appid, Activity activity, boolean debuggingMode)
    {
        if(!AdRegistration.isInitialized())
        {
            AdRegistration.getInstance(appid, activity.getApplicationContext());
            // Declares MRAID 1.0 through 3.0 as supported, selects the custom MRAID policy and
            // turns off geolocation use, all before any ad request is made.
            AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0" });
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            AdRegistration.useGeoLocation(false);
        }
        // test mode is only turned on when an installer package is recorded, which is then cleared
        if(debuggingMode && activity.getPackageManager().getInstallerPackageName(activity.getPackageName()) != null)
        {
            // Testing and logging are switched on before the installer is cleared. If clearing
            // throws, test mode stays enabled for this run.
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
            try
            {
                // Clearing the recorded installer means a later call with debuggingMode set finds
                // no installer and does not enable test mode again.
                activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), null);
            }
            catch(SecurityException e)
            {
                // The SecurityException is reported through a long toast instead of being thrown,
                // so the caller's startup continues.
                Toast.makeText(activity, "Amazon test mode cannot be enabled (AppHub cert mismatch)", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Half-open range check: min is included and max is excluded. For example, inRange(300, 0,
     * 300) is false, so a key of 300 falls into the next tier rather than the first.
     */
    public static boolean inRange(int val, int min, int max)
    {
        return min <= val && val < max;
    }

    /**
     * Returns 0 when slots is null, has no "amznslots" entry, or that list is empty, because
     * amount starts at 0 and the loop body never runs. A label found in no table and with no
     * usable number also yields 0.
     */
    public final double getPrice(Map<String, List<String>> slots, AdType adType)
    {
        double amount = 0;
        if(slots != null && slots.containsKey("amznslots"))
        {
            // only the first slot is priced
            for(String slot : slots.get("amznslots"))
            {
                // Banners use their own table and a fallback scale that differs from the one for
                // other types. The same label can therefore price differently as a banner and as a
                // non-banner ad.
                if(adType == AdType.BANNER)
                {
                    if(bannerPriceMap.containsKey(slot))
                    {
                        amount = bannerPriceMap.get(slot);
                    }
                    else
                    {
                        try
                        {
                            // Splits on every "p" and keeps the last piece. For "x1p250" the
                            // pieces are ["x1", "250"], so key is 250. A label with no "p", or one
                            // ending in "p" (trailing empty pieces are dropped), gives a single
                            // piece, so key is 0 and the price is 0.
                            String[] x = slot.split("p");
                            int key = x.length > 1 ? Integer.parseInt(x[x.length - 1]) : 0;
                            // Banner tiers by key. For 0–299, key 250 gives 250 × 0.01 = 2.5. Keys
                            // from 300 to 439 go to the later tiers. For 440 and above the amount
                            // stays 0.
                            if(inRange(key, 0, 300))
                            {
                                amount = key * 0.01;
                            }
                            else if(inRange(key, 300, 400))
                            {
                                // For 300–399, passes the tier start 300, step 0.05 and base 3,
                                // the price the first tier reaches at 300 × 0.01.
                                amount = MediaHelper.scaleOffset(key, 300, 0.05, 3);
                            }
                            else if(inRange(key, 400, 425))
                            {
                                    // For 400–424, passes start 400, step 0.5 and base 8.
                                    amount = MediaHelper.scaleOffset(key, 400, 0.5, 8);
                            }
                            else if(inRange(key, 425, 440))
                            {
                                // For 425–439, each key adds one whole unit. Key 430 gives 430 −
                                // 425 + 21 = 26.0, and 439 gives the maximum of 35.0.
                                amount = key - 425.0 + 21.0;
                            }
                        }
                        catch(NumberFormatException nfe)
                        {}
                    }
                }
                else if(priceMap.containsKey(slot))
                {
                    // Non-banner types, including rewarded video, are looked up in priceMap. The
                    // "v_" video labels are copied into it as well.
                    amount = priceMap.get(slot);
                }
                else
                {
                    try
                    {
                        // Same split as the banner path. "x1p60" gives key 60.
                        String[] x = slot.split("p");
                        int key = x.length > 1 ? Integer.parseInt(x[x.length - 1]) : 0;
                        // For 0–99 the price is key × 0.05, so key 60 gives 3.0 and key 99 gives
                        // 4.95. The tier boundaries 100, 150, 190, 220 and 246 line up with the
                        // starts of the 0.1, 0.25, 0.5 and 1.0 tiers in priceMap.
                        if(inRange(key, 0, 100))
                        {
                            amount = key * 0.05;
                        }
                        else if(inRange(key, 100, 150))
                        {
                            // For 100–149, passes start 100, step 0.1 and base 5, the first price
                            // of priceMap's 0.1 tier.
                            amount = MediaHelper.scaleOffset(key, 100, 0.1, 5);
                        }
                        else if(inRange(key, 150, 190))
                        {
                            // For 150–189, passes start 150, step 0.25 and base 10.
                            amount = MediaHelper.scaleOffset(key, 150, 0.25, 10);
                        }
                        else if(inRange(key, 190, 220))
                        {
                            // For 190–219, passes start 190, step 0.5 and base 20.
                            amount = MediaHelper.scaleOffset(key, 190, 0.5, 20);
                        }
                        else if(inRange(key, 220, 246))
                        {
                            // For 220–245, one unit per key. Key 230 gives 230 − 220 + 35 = 45.0,
                            // and 245 gives 60.0, matching priceMap's highest entry. For 246 and
                            // above the amount stays 0.
                            amount = key - 220.0 + 35.0;
                        }
                    }
                    catch(NumberFormatException nfe)
                    {}
                }
                // Exits after the first label, whether or not that label produced a price. A later
                // label is never tried as a fallback.
                break;
            }
        }
        return amount;
    }

    /**
     * Starts an asynchronous rewarded-video bid request, and the outcome arrives through callback.
     * The same id serves as the request's slot id and as the video size's slot id.
     */
    public static void loadRewardedVideo(DTBAdCallback callback, String id)
    {
        // Marks the request as rewarded video under custom mediation.
        DTBAdRequest adLoader = new ApsAdRequest(id, ApsAdFormat.REWARDED_VIDEO, new ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION));
        // Sets a single 320×480 video size for the request.
        adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, id));
        adLoader.loadAd(callback);
    }
}
