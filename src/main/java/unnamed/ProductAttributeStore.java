/*
 * Creates, fills, queries and clears the PRODUCTATTRIBUTE table through a SqliteHelper. Every
 * method opens the database and closes it before returning. Query methods write their outcome into
 * shared fields rather than returning it, so a caller runs queryFirst or queryWithFlag and then
 * reads getResults, getFirstValue or hasResults. Results from an earlier call remain until a later
 * call overwrites them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides methods to interact with the PRODUCTATTRIBUTE table
 * Table Fields: STYLEID, SKUID, GROUPNAME, COLORNAME, SIZE, WIDTH, SIZESEQUENCE
 */
public final class ProductAttributeStore {

    /**
     * Holds the most recent query's cursor. Each query method closes it in its finally block.
     */
    private Cursor cursor;
    /**
     * Written only by queryFirst; null after a failed query.
     */
    private List results;
    /**
     * Written only by queryWithFlag when multiDistinct is false.
     */
    private String firstStringResult;
    private boolean hasResultFlag;

    private SqliteHelper database;

    private String styleColumn;
    private String skuColumn;
    private String groupColumn;
    private String colorColumn;
    private String sizeColumn;
    private String widthColumn;
    private String sizeSequenceColumn;

    /**
     * Column names are fixed here. The getters expose them so callers can build where-clause maps
     * whose keys match buildQuery's comparisons.
     */
    public ProductAttributeStore() {
        database = new SqliteHelper("DBDorsano");

        styleColumn = "STYLEID";
        skuColumn = "SKUID";
        groupColumn = "GROUPNAME";
        colorColumn = "COLORNAME";
        sizeColumn = "SIZE";
        widthColumn = "WIDTH";
        sizeSequenceColumn = "SIZESEQUENCE";
    }

    /**
     * Builds "CREATE TABLE IF NOT EXISTS PRODUCTATTRIBUTE (STYLEID INTEGER,SKUID
     * INTEGER,...,SIZESEQUENCE LONGINTEGER)", so repeat calls leave an existing table and its rows
     * alone.
     */
    public final void createTable() {
        // Create the table
        StringBuffer fields = new StringBuffer("(");
        fields.append(styleColumn).append(" ").append("INTEGER").append(",");
        fields.append(skuColumn).append(" ").append("INTEGER").append(",");
        fields.append(groupColumn).append(" ").append("TEXT").append(",");
        fields.append(colorColumn).append(" ").append("TEXT").append(",");
        fields.append(sizeColumn).append(" ").append("TEXT").append(",");
        fields.append(widthColumn).append(" ").append("TEXT").append(",");
        fields.append(sizeSequenceColumn).append(" ").append("LONGINTEGER").append(")");

        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS").append(" ").append("PRODUCTATTRIBUTE").append(" ").append(fields);

        database.open();

        database.executeStatement(sql.toString());

        database.close();
    }

    /**
     * Inserts one row per element of details.getSizes(), each cast to StyleSku. Columns not put
     * stay NULL. getWidthLabel, getColorName and getSize are dereferenced, so a null from any of them
     * throws.
     */
    public final void insertAttributes(StyleDetails details) {
        // Both flags are overwritten below before any use.
        boolean multipleColors = true;
        boolean widthAttribute = true;

        database.open();

        // The group name is stored only when the product has at least one size group.
        if (details.getGroupOptions().size() > 0) {
            multipleColors = true;
        } else {
            multipleColors = false;
        }

        // A width label equal to "WIDTH", in any case, turns width storage off for every SKU of
        // this style.
        if (details.getWidthLabel().equalsIgnoreCase("WIDTH")) {
            widthAttribute = false;
        }

        List skuList = details.getSizes();

        for (int i = 0; i < skuList.size(); i++) {
            StyleSku sku = (StyleSku) skuList.get(i);

            ContentValues contentValues = new ContentValues();
            contentValues.put(styleColumn, details.getStyleId());
            contentValues.put(skuColumn, sku.getSkuId());
            if (multipleColors) {
                contentValues.put(groupColumn, sku.getSizeGroup());
            } else {
                // Do nothing
            }

            // "NONE" and "NO COLOR" in any case leave COLORNAME NULL.
            if (sku.getColorName().equalsIgnoreCase("NONE") ||
                    sku.getColorName().equalsIgnoreCase("NO COLOR")) {
                // Do nothing
            } else {
                contentValues.put(colorColumn, sku.getColorName());
            }

            // An empty size or "ONE SIZE" leaves SIZE NULL, so single-size products store no size
            // value.
            if (!sku.getSize().equalsIgnoreCase("") && !sku.getSize().equalsIgnoreCase("ONE SIZE")) {
                contentValues.put(sizeColumn, sku.getSize());
            } else {
                // Do nothing
            }

            if (widthAttribute) {
                contentValues.put(widthColumn, sku.getWidth());
            } else {
                // Do nothing
            }

            // Always stored, because every query sorts on this column.
            contentValues.put(sizeSequenceColumn, sku.getSizeSequence());

            database.insert("PRODUCTATTRIBUTE", contentValues);

        }

        database.close();
    }

    /**
     * With exactly one field, results becomes the non-null, non-empty values in SIZESEQUENCE
     * order, an empty list when no rows match. For any other field count results keeps its
     * previous value. Any exception sets it to null.
     */
    public final void queryFirst(String[] requestedFields, Map whereClause) {
        try {
            database.open();

            String query = buildQuery(requestedFields, whereClause);

            cursor = database.query(query);

            // With one field, this block runs even on zero rows, which yields an empty list. With
            // more fields, it runs only when rows exist.
            if (cursor.getCount() != 0 || 1 == requestedFields.length) {
                if (1 == requestedFields.length) {
                    List colorList = new ArrayList();

                    while (cursor.moveToNext()) {
                        // Null and empty values are dropped. Because buildQuery adds "distinct"
                        // unless the field is "*", the list has no repeats. A single column might
                        // hold, for example, red, red and blue; the list then comes back as red
                        // and blue in size-sequence order.
                        if (cursor.getString(cursor.getColumnIndex(requestedFields[0])) != null
                                && !cursor.getString(cursor.getColumnIndex(requestedFields[0])).equals("")) {
                            colorList.add(cursor.getString(cursor.getColumnIndex(requestedFields[0])));
                        }
                    }

                    results = colorList;

                } else if (2 == requestedFields.length) {
                    Map productMap = new HashMap();

                    while (cursor.moveToNext()) {
                        productMap.put(cursor.getString(cursor.getColumnIndex(requestedFields[0])),
                                cursor.getString(cursor.getColumnIndex(requestedFields[1])));
                    }

                } else if (4 == requestedFields.length) {
                    Map productMap = new HashMap();

                    while (cursor.moveToNext()) {
                        productMap.put(requestedFields[0],
                                cursor.getString(cursor.getColumnIndex(requestedFields[0])));
                        productMap.put(requestedFields[1],
                                cursor.getString(cursor.getColumnIndex(requestedFields[1])));
                        productMap.put(requestedFields[2],
                                cursor.getString(cursor.getColumnIndex(requestedFields[2])));
                        productMap.put(requestedFields[3],
                                cursor.getString(cursor.getColumnIndex(requestedFields[3])));
                    }
                }

            }


        } catch (Exception ex) {
            // Any failure, including an empty field array rejected in buildQuery, lands here.
            String error = "Exception: " + ex.getMessage();
            LogLevel.DEBUG.ordinal();
            results = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path, so the database is closed even after a failure.
            database.close();
        }
    }

    /**
     * Example: fields {"COLORNAME"} with where {STYLEID→12, SIZE→"8"} gives "Select distinct
     * COLORNAME from PRODUCTATTRIBUTE where STYLEID=12 and SIZE='8' ORDER BY SIZESEQUENCE ASC".
     * The order of the where terms follows the map's iteration order.
     */
    private String buildQuery(String[] fields, Map whereClause) {
        StringBuffer query = new StringBuffer("Select");

        // Only a leading "*" suppresses distinct; otherwise duplicate rows across the listed
        // columns are removed.
        if (!("*".equals(fields[0]))) {
            query.append(" ").append("distinct");

        } else {
            // Do nothing
        }

        query.append(" ");

        if (fields.length > 1) {
            for (int i = 0; i < fields.length; i++) {
                if (i != 0) {
                    query.append(",");
                }

                query.append(fields[i]);
            }

        } else {
            query.append(fields[0]);
        }

        query.append(" ").append("from");
        query.append(" ").append("PRODUCTATTRIBUTE");

        if (whereClause != null && whereClause.size() > 0) {
            query.append(" ").append("where").append(" ");
            Iterator whereFields = whereClause.entrySet().iterator();

            while (whereFields.hasNext()) {
                Map.Entry field = (Map.Entry) whereFields.next();

                // STYLEID and SKUID values are written unquoted as numbers. A key counts as one of
                // these only if it equals the column name exactly.
                if (field.getKey().equals(styleColumn) || field.getKey().equals(skuColumn)) {
                    query.append(field.getKey()).append("=").append(field.getValue());
                } else {
                    // quotes inside the literal are doubled so the value cannot end it
                    query.append(field.getKey()).append("=").append("'")
                            .append(String.valueOf(field.getValue()).replace("'", "''")).append("'");
                }

                // Terms are joined with "and"; no "or" form exists.
                if (whereFields.hasNext()) {
                    query.append(" ").append("and").append(" ");
                }
            }

        } else {
            // Do nothing
        }

        query.append(" ").append("ORDER BY").append(" ").append(sizeSequenceColumn).append(" ").append("ASC");

        String output = query.toString();
        LogLevel.DEBUG.ordinal();

        return query.toString();

    }

    /**
     * hasResultFlag reports whether any row matched. When multiDistinct is false,
     * firstStringResult takes a value from the first requested column.
     */
    public final void queryWithFlag(String[] feilds, Map whereClause, boolean multiDistinct) {
        try {
            database.open();

            String query = buildQuery(feilds, whereClause);

            cursor = database.query(query);

            /**
             * If the count of the cursor > 0 the database has values matching what was queryed
             */
            int dbCount = cursor.getCount();

            // Check for rows in table
            if (dbCount > 0) {
                hasResultFlag = true;
            } else {
                hasResultFlag = false;
            }

            // Only load the single value when multiDistinct is false
            if ((!multiDistinct)) {
                // The loop keeps overwriting, so the result is the last non-empty value in
                // size-sequence order. If all values are null or empty, the previous value stays.
                if (dbCount != 0) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(cursor.getColumnIndex(feilds[0])) != null
                                && !cursor.getString(cursor.getColumnIndex(feilds[0])).equals("")) {
                            firstStringResult = cursor.getString(cursor.getColumnIndex(feilds[0]));

                        }
                    }

                } else {
                    firstStringResult = null;
                }
            }

        } catch (Exception ex) {
            String error = "Exception: " + ex.getMessage();
            LogLevel.DEBUG.ordinal();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * Removal is done by SqliteHelper.deleteWhere with the given column and value. Failures are
     * swallowed and the database is still closed.
     */
    public final void deleteWhere(String key, String value) {
        try {
            database.open();
            database.deleteWhere("PRODUCTATTRIBUTE", key, value);

        } catch (Exception ex) {
            String error = "Exception: " + ex.getMessage();
            LogLevel.DEBUG.ordinal();

        } finally {
            String whereDelete = "DELETE FROM PRODUCTATTRIBUTE WHERE " + key + " = '" + value + "'";
            LogLevel.DEBUG.ordinal();
            database.close();
        }
    }

    /**
     * The table is created first so the DELETE has a table to act on. createTable opens and closes
     * the database itself, so it is opened again here. Rows are removed, and the table stays.
     */
    public final void clearTable() {
        createTable();
        LogLevel.DEBUG.ordinal();
        LogLevel.DEBUG.ordinal();

        try {
            database.open();
            database.executeStatement("DELETE FROM PRODUCTATTRIBUTE");

        } catch (Exception ex) {
            String error = "Delete form table exception: " + ex.getMessage();
            LogLevel.DEBUG.ordinal();

        } finally {
            database.close();
        }

    }

    /**
     * After this, the table must be rebuilt with createTable before inserts or queries can
     * succeed.
     */
    public final void dropTable() {
        LogLevel.DEBUG.ordinal();

        try {
            database.open();
            String dropTable = "DROP TABLE IF EXISTS PRODUCTATTRIBUTE";
            database.executeStatement(dropTable);

        } catch (Exception ex) {
            String error = "Drop Table exception: " + ex.getMessage();
            LogLevel.DEBUG.ordinal();

        } finally {
            database.close();
        }
    }

    /**
     * May be null after a failed queryFirst, or a list left over from an earlier call.
     */
    public final List getResults() {
        return results;
    }

    public final String getFirstValue() {
        return firstStringResult;
    }

    public final boolean hasResults() {
        return hasResultFlag;
    }

    public final String getSkuColumn() {
        return skuColumn;
    }

    public final String getGroupColumn() {
        return groupColumn;
    }

    public final String getColorColumn() {
        return colorColumn;
    }

    public final String getSizeColumn() {
        return sizeColumn;
    }

    public final String getWidthColumn() {
        return widthColumn;
    }

    public final String getStyleColumn() {
        return styleColumn;
    }

}
