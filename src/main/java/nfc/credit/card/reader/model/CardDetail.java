/*
 * Stores a read card as one database row whose text columns hold serialized forms of an EMV card
 * and of a list of log strings. The setters keep each object and its text form in step. setCard
 * and setLogList serialize outward, while setDetail and setLogs, which the ORM calls on load
 * because of useGetSet, deserialize back. The row id is derived from the card number.
 */
package nfc.credit.card.reader.model;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import com.github.brivoro.emvnfccard.model.EmvCard;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.DaoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Sqlite model for save card detail
 *
 */
@DatabaseTable(tableName = "CARD")
public class CardDetail implements Serializable {

    public static final String FREE_ID = "free_id";

    @DatabaseField(id = true, columnName = "CARD_ID")
    public String id;

    @DatabaseField(columnName = "CARD_DETAIL", useGetSet = true)
    public String detail;

    @DatabaseField(columnName = "CARD_LOGS", useGetSet = true)
    public String logs;

    @DatabaseField(columnName = "CARD_NAME")
    public String name;

    @DatabaseField(columnName = "CARD_CONFIRMED")
    public boolean confirmed;

    /**
     * Not a column; it is rebuilt from detail by setDetail.
     */
    public EmvCard card;

    /**
     * Not a column; it is rebuilt from logs by setLogs.
     */
    public List<String> logList;

    public EmvCard getCard() {
        return card;
    }

    public boolean getConfirmed() {
        return confirmed;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public List<String> getLogList() {
        return logList;
    }

    public String getLogs() {
        return logs;
    }

    public String getName() {
        return name;
    }

    public void setCard(EmvCard card) {
        this.card = card;
        detail = DaoUtils.serialize(card);
        // The id is the Base64 text of the card number's bytes; with Base64.DEFAULT the text ends
        // in a newline. The card and its number must be non-null here.
        id = new String(Base64.encode(card.getCardNumber().getBytes(), Base64.DEFAULT));

    }

    /**
     * The argument is unboxed, so a null Boolean throws.
     */
    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setDetail(String detail) {
        this.detail = detail;
        card = (EmvCard) DaoUtils.deserialize(detail, new TypeToken<EmvCard>() {
        }.getType());
    }

    public void setLogList(List<String> logList) {
        this.logList = logList;
        logs = DaoUtils.serialize((Serializable) this.logList);

    }

    public void setLogs(String logs) {
        this.logs = logs;
        // A null logs column leaves logList as it was instead of clearing it.
        if (this.logs != null) {
            logList = (List<String>) DaoUtils.deserialize(this.logs, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public void setName(String name) {
        this.name = name;
    }
}
