/*
 * Converts protobuf Monitor and Reader configuration lists into analytics MonitorConfig and
 * ReaderConfig objects. Each method makes one output per input entry, in input order, and returns
 * an empty list for empty input. Optional flags fall back to defaults when the message lacks them.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.analytics.MonitorConfig;
import io.bidmachine.analytics.ReaderConfig;
import io.bidmachine.protobuf.sdk.Monitor;
import io.bidmachine.protobuf.sdk.Reader;

import java.util.ArrayList;
import java.util.List;

public final class ConfigMapper {

    @NonNull
    public static ArrayList toMonitorConfigs(@NonNull List configs) {
        ArrayList<MonitorConfig> monitorConfigs = new ArrayList<>();
        // The raw list is cast unchecked, so an element of another type fails with
        // ClassCastException during iteration.
        for (Monitor.Configuration config : (List<Monitor.Configuration>) configs) {
            // An absent shouldReport field gives false, so reporting is off unless the config
            // turns it on.
            boolean allowedUnsafe = false;
            if (config.hasShouldReport()) {
                allowedUnsafe = config.getShouldReport().b;
            }
            monitorConfigs.add(new MonitorConfig(
                    config.getName().getValue(),
                    config.getUrl().getValue(),
                    config.getBatchSize().getValue(),
                    config.getInterval().getValue(),
                    allowedUnsafe));
        }
        return monitorConfigs;
    }

    @NonNull
    public static ArrayList toReaderConfigs(@NonNull List configs) {
        ArrayList<ReaderConfig> readerConfigs = new ArrayList<>();
        for (Reader.Configuration config : (List<Reader.Configuration>) configs) {
            // The default here is the opposite of the monitor flag: an absent uniqueOnly gives
            // true.
            boolean uniqueOnly = true;
            if (config.hasUniqueOnly()) {
                uniqueOnly = config.getUniqueOnly().b;
            }
            String name = config.getName().getValue();
            String url = config.getUrl().getValue();
            long updateInterval = config.getUpdateInterval().getValue();
            List<Reader.Rule> rules = config.getRulesList();
            ArrayList<ReaderConfig.Rule> repositoryRules = new ArrayList<>();
            // Rules that carry no general rule are skipped; for example, three rules of which two
            // have a general rule yield two ReaderConfig.Rule entries.
            for (Reader.Rule rule : rules) {
                if (rule.hasGeneralRule()) {
                    Reader.Rule.GeneralRule generalRule = rule.getGeneralRule();
                    String tag = generalRule.getTag().getValue();
                    String path = generalRule.getPath().getValue();
                    repositoryRules.add(new ReaderConfig.Rule(tag, path));
                }
            }
            readerConfigs.add(new ReaderConfig(
                    name,
                    url,
                    updateInterval,
                    uniqueOnly,
                    repositoryRules));
        }
        return readerConfigs;
    }

}
