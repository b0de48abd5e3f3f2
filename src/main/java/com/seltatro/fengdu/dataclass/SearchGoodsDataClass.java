/*
 * Maps one stored search text to a row of tb_searchgoods through ORMLite. Only the text can be
 * read from outside.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the mall's search history; the generated id gives the insertion order.
 */
@DatabaseTable(tableName = "tb_searchgoods")
public class SearchGoodsDataClass {

    /**
     * generatedId lets SQLite assign the id on insert, so a new object goes in with id left at 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String record;

    public String getRecord() {
        return record;
    }
}
