/*
 * Builds the ORMLite table configuration for card details in code, mapping each field of the card
 * model to a column of the CARD table. getTableConfig wraps the list that getFieldConfigs returns,
 * and the table and column names repeat those in the model's annotations. Every field gets the
 * library's default foreign auto-refresh depth, the value the annotation would give by default.
 */
package nfc.credit.card.reader.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.ArrayList;
import java.util.List;

public final class CardDetail$$Configuration {

  /**
   * Get all table declared fields
   *
   * @return list of fields configuration
   */
  public static List<DatabaseFieldConfig> getFieldConfigs() {
    final List<DatabaseFieldConfig> fieldConfigs = new ArrayList<DatabaseFieldConfig>();
    // Declare each field attribute
    final DatabaseFieldConfig idConfig  = new DatabaseFieldConfig();
    idConfig.setFieldName("id");
    idConfig.setColumnName("CARD_ID");

    // CARD_ID is the primary key with a value the model supplies: CardDetail.setCard derives it
    // from the card number, so the database does not generate it.
    idConfig.setId(true);
    idConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
    fieldConfigs.add(idConfig);

    final DatabaseFieldConfig detailConfig  = new DatabaseFieldConfig();
    detailConfig.setFieldName("detail");
    detailConfig.setColumnName("CARD_DETAIL");

    // Read and written through getDetail and setDetail, so loading a row also rebuilds the card
    // object inside the setter.
    detailConfig.setUseGetSet(true);
    detailConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
    fieldConfigs.add(detailConfig);

    final DatabaseFieldConfig logsConfig  = new DatabaseFieldConfig();
    logsConfig.setFieldName("logs");
    logsConfig.setColumnName("CARD_LOGS");

    // Through getLogs and setLogs as well, so loading fills the log list from the stored text.
    logsConfig.setUseGetSet(true);
    logsConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
    fieldConfigs.add(logsConfig);

    final DatabaseFieldConfig nameConfig  = new DatabaseFieldConfig();
    nameConfig.setFieldName("name");
    nameConfig.setColumnName("CARD_NAME");

    // The name and confirmed columns are read and written by direct field access, with no setter
    // logic.
    nameConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
    fieldConfigs.add(nameConfig);

    final DatabaseFieldConfig confirmedConfig  = new DatabaseFieldConfig();
    confirmedConfig.setFieldName("confirmed");
    confirmedConfig.setColumnName("CARD_CONFIRMED");

    confirmedConfig.setMaxForeignAutoRefreshLevel(DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL);
    fieldConfigs.add(confirmedConfig);
    return fieldConfigs;
  }

  /**
   * Table configuration
   *
   * @return Table configuration
   */
  public static DatabaseTableConfig<CardDetail> getTableConfig() {
    final DatabaseTableConfig<CardDetail> tableConfig = new DatabaseTableConfig<CardDetail>();
    // These table and field settings must agree with CardDetail's @DatabaseTable and
    // @DatabaseField declarations for both to describe the same table.
    tableConfig.setDataClass(CardDetail.class);
    tableConfig.setTableName("CARD");
    tableConfig.setFieldConfigs(getFieldConfigs());
    return tableConfig;
  }
}
