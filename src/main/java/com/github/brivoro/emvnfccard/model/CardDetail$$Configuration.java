package com.github.brivoro.emvnfccard.model;

import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite Java configuration for CardDetail.
 */
public final class CardDetail$$Configuration {
    
    public static List<DatabaseFieldConfig> getFieldConfigs() {
        List<DatabaseFieldConfig> list = new ArrayList<>();
        DatabaseFieldConfig c  = null;
        c = new DatabaseFieldConfig();
        c.setFieldName("id");
        c.setColumnName("CARD_ID");
        // CARD_ID is the only id column, matching id = true on the field.
        c.setId(true);
        // Every field gets the same refresh level of 2.
        c.setMaxForeignAutoRefreshLevel(2);
        list.add(c);
        c = new DatabaseFieldConfig();
        c.setFieldName("detail");
        c.setColumnName("CARD_DETAIL");
        // detail and logs go through their getters and setters so the parsed card and log list are
        // rebuilt on load.
        c.setUseGetSet(true);
        c.setMaxForeignAutoRefreshLevel(2);
        list.add(c);
        c = new DatabaseFieldConfig();
        c.setFieldName("logs");
        c.setColumnName("CARD_LOGS");
        c.setUseGetSet(true);
        c.setMaxForeignAutoRefreshLevel(2);
        list.add(c);
        c = new DatabaseFieldConfig();
        c.setFieldName("name");
        c.setColumnName("CARD_NAME");
        c.setMaxForeignAutoRefreshLevel(2);
        list.add(c);
        return list;
    }
    
    public static DatabaseTableConfig<CardDetail> getTableConfig() {
        DatabaseTableConfig<CardDetail> config = new DatabaseTableConfig<>();
        config.setDataClass(CardDetail.class);
        config.setTableName("CARD");
        config.setFieldConfigs(getFieldConfigs());
        return config;
    }
}
