/*
 * Persists search history through ORMLite as rows of tb_searchrecord, one text record per row. The
 * BaseDaoEnabled helpers need a Dao set on the object before use.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_searchrecord")
public class SearchSpDataClass extends BaseDaoEnabled<SearchSpDataClass, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database on insert, so new objects leave it at zero.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String record;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
