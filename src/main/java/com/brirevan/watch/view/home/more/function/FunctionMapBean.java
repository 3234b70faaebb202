/*
 * Holds one entry of the function layout configuration, a package name with its column and its
 * position in that column. getFunctionItems copies the two indexes onto the matching item.
 */
package com.brirevan.watch.view.home.more.function;

/**
 *     功能Map，是一个key-value 模型
 */
public class FunctionMapBean {

    private String packageName;  /* 功能名:唯一标识*/

    private int columnIndex;  /* 功能项的列索引 */

    private int indexInColumn;  /* 功能项在对应列的索引*/

    public FunctionMapBean(String packageName, int columnIndex, int indexInColumn) {
        this.packageName = packageName;
        this.columnIndex = columnIndex;
        this.indexInColumn = indexInColumn;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getIndexInColumn() {
        return indexInColumn;
    }

    public void setIndexInColumn(int indexInColumn) {
        this.indexInColumn = indexInColumn;
    }



    @Override
    public String toString() {
        // Gives, for example, FunctionMapBean{packageName='com.brirevan.dial', columnIndex=1,
        // indexInColumn=2}.
        return "FunctionMapBean{" +
                "packageName='" + packageName + '\'' +
                ", columnIndex=" + columnIndex +
                ", indexInColumn=" + indexInColumn +
                '}';
    }
}
