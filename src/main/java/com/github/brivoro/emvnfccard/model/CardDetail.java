/*
 * Holds one stored card as JSON strings plus parsed copies of them. setCard and setLogList take
 * objects and serialize them through CardStorage into detail and logs. setDetail and setLogs,
 * which ORMLite calls on load because of useGetSet, parse the JSON back into card and logList.
 * Whichever side is set, the pair stays consistent. The id comes from the card number, so reading
 * the same number again gives the same key.
 */
package com.github.brivoro.emvnfccard.model;

import android.util.Base64;

import com.github.brivoro.emvnfccard.utils.CardStorage;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "CARD")
public class CardDetail {

    private static final String FREE_ID = "free_id";

    @DatabaseField(columnName = "CARD_ID", id = true)
    private String id;
    @DatabaseField(columnName = "CARD_DETAIL", useGetSet = true)
    private String detail;
    @DatabaseField(columnName = "CARD_LOGS", useGetSet = true)
    private String logs;
    @DatabaseField(columnName = "CARD_NAME")
    private String name;
    private EmvCard card;
    private List<String> logList;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
        card = (EmvCard) CardStorage.fromJson(detail, new TypeToken<EmvCard>() {
        }.getType());
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
        // A null logs string leaves logList untouched, so a row without logs loads with a null
        // list.
        if (logs != null) {
            logList = (List<String>) CardStorage.fromJson(logs, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public EmvCard getCard() {
        return card;
    }

    public void setCard(EmvCard card) {
        this.card = card;
        this.detail = CardStorage.toJson(card);
        String val = card.getCardNumber();
        // Base64.DEFAULT ends its output with a line break, so the stored id includes it, and any
        // lookup key must be encoded the same way.
        id = new String(Base64.encode(val.getBytes(), Base64.DEFAULT));
    }

    public List<String> getLogList() {
        return logList;
    }

    public void setLogList(List<String> logList) {
        this.logList = logList;
        logs = CardStorage.toJson((Serializable) logList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
