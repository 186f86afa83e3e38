package com.lanremex.gui.skins.gosendexpress;

import com.lanremex.conf.ConfigBase;
import com.lanremex.conf.GoSendExConfig;
import com.lanremex.gui.FileInfo;

/**
 * GoSendExpress file panel: the goprint2 panel, with a scoped GoSendExConfig so that folders get
 * the gosendexpress folder background.
 */
public class FilePanel extends com.lanremex.gui.skins.goprint2.FilePanel
{
    /**
     * No initializer: the super constructor already calls getConfig(), which builds it.
     */
    private GoSendExConfig fp_config;

    public FilePanel(FileInfo file, String theme)
    {
        super(file, theme);
    }

    public ConfigBase getConfig()
    {
        if ( fp_config == null ){
             fp_config = new GoSendExConfig(ConfigBase.LIVE);
        }
        return fp_config;
    }
}
