/*
 * Builds in code the same table mapping that CardDetail declares with annotations: table CARD with
 * columns CARD_ID as the primary key, then CARD_DETAIL, CARD_LOGS and CARD_NAME. getTableConfig
 * binds the CardDetail class and the table name, then attaches the field configs that
 * getFieldConfigs builds fresh on each call. The detail and logs entries set useGetSet, so ORMLite
 * goes through CardDetail's getters and setters, whose parsing keeps the card object and log list
 * in step with the stored JSON. Each field name must match a field declared in CardDetail.
 */
package com.github.brivoro.emvnfccard.model;

import com.j256.ormlite.field.DatabaseField;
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
        // The variable is reassigned a new instance before each field, so every list entry is a
        // separate config object.
        DatabaseFieldConfig fieldConfig = new DatabaseFieldConfig();
        fieldConfig.setFieldName("id");
        fieldConfig.setColumnName("CARD_ID");
        fieldConfig.setId(true);
        // Every field gets ORMLite's default refresh level.
        fieldConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
        list.add(fieldConfig);
        fieldConfig = new DatabaseFieldConfig();
        fieldConfig.setFieldName("detail");
        fieldConfig.setColumnName("CARD_DETAIL");
        fieldConfig.setUseGetSet(true);
        fieldConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
        list.add(fieldConfig);
        fieldConfig = new DatabaseFieldConfig();
        fieldConfig.setFieldName("logs");
        fieldConfig.setColumnName("CARD_LOGS");
        fieldConfig.setUseGetSet(true);
        fieldConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
        list.add(fieldConfig);
        fieldConfig = new DatabaseFieldConfig();
        fieldConfig.setFieldName("name");
        fieldConfig.setColumnName("CARD_NAME");
        fieldConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
        list.add(fieldConfig);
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
