/*
 * Loads a bundled waterfall strategy for an ad slot id from the app's assets and wraps it as a
 * successful WaterfallResponse. A strategy is read only when the stored init_status setting is
 * "1", the asset directory is set, and the listed asset paths contain the id's .pb file. An
 * instance serves each id at most once, tracked in loadedStrategies, and getInstance shares one
 * instance. Every other case, including a decode error, returns null.
 */
package com.renberix.sdk.core;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.common.logger.LogFactory;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProStrategyLoader {
    public ProStrategyLoader() {}

    /**
     * An id is added only after its asset decodes successfully, so an id whose load failed can be
     * tried again.
     */
    public Set<String> loadedStrategies = new HashSet<>();

    public static ProStrategyLoader getInstance() {
        return StrategyHolder.getInstance();
    }

    public WaterfallResponse loadProStrategy(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        String v = AdSettings
            .getSettings(SdkGlobalParams.getInstance().getApplication())
            .getString("init_status", "");
        // Bundled strategies apply only while init_status equals "1"; any other value, or a
        // missing key, returns null.
        if (!TextUtils.isEmpty(v) && v.equals("1")) {
            if (this.loadedStrategies.contains(id)) {
                return null;
            }

            String strategyAssetDir = SdkGlobalParams.Holder.getInstance().getStrategyAssetDir();
            LogFactory.getDebugger().d(() -> "load pro strategy path " + strategyAssetDir);

            List<String> pbFiles = SdkGlobalParams.Holder.getInstance().getStrategyAssetPaths();
            // For example, id "123" is looked up as "123.pb" in getStrategyAssetPaths and opened
            // as dir/123.pb.
            String pbFileName = id + ".pb";
            if (!TextUtils.isEmpty(strategyAssetDir) && pbFiles != null && pbFiles.contains(pbFileName)) {
                LogFactory.getDebugger().d(() -> "load pro strategy size " + pbFiles.size());
                AssetManager assets = SdkGlobalParams.Holder.getInstance().getApplication().getAssets();
                try (InputStream inputStream =
                            assets.open(strategyAssetDir + File.separator + pbFileName)) {
                    Waterfall pbMessage = Waterfall.ADAPTER.decode(inputStream);
                    this.loadedStrategies.add(id);

                    // The response looks like a server success: code 0, an empty message and sign,
                    // and the client uid.
                    WaterfallResponse.Builder builder = new WaterfallResponse.Builder();
                    builder.code = 0;
                    builder.errorMessage = "";
                    builder.uid = ClientMetadata.getUid();
                    builder.sign = "";
                    builder.waterfall = pbMessage;

                    return builder.build();
                } catch (Exception exception) {
                    // Asset and decode errors are logged and fall through to null, leaving the id
                    // unmarked.
                    LogFactory.getLogger().e(
                            () -> ExceptionMessageBuilder.appendExceptionMessage(exception, new StringBuilder("load pro strategy error %s")));
                }
            }
        }

        return null;
    }

    public static class StrategyHolder {

        public static ProStrategyLoader getInstance() {
            return instance;
        }

        public static final ProStrategyLoader instance = new ProStrategyLoader();
    }
}
