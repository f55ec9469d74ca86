/*
 * ORMLite entity for the block_list table. Each row holds a stored phone number and when it was
 * added, keyed by an id the database generates on insert.
 */
package bolo.codeplay.com.bolo.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "block_list")
public class BlockListTable {

    /**
     * There is no setter. ORMLite fills id when the row is created, so it reads 0 before
     * insertion.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String phnNumber;

    @DatabaseField
    private Date createdOn;

    public int getId() {
        return id;
    }

    public String getPhnNumber() {
        return phnNumber;
    }

    public void setPhnNumber(String phnNumber) {
        this.phnNumber = phnNumber;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }
}
