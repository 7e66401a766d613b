/*
 * Immutable pair of group and row indexes; a row of -1 marks the group's header rather than a
 * cell.
 */
package com.jalbenia.android.common.view.uitableview.model;

/**
 * 表视图中的位置：分组及其中的行（分组头的行为 -1）
 */
public class IndexPath {

    private final int group;
    private final int row;

    public IndexPath(int group, int row) {
        this.group = group;
        this.row = row;
    }

    public int getGroup() {
        return group;
    }

    public int getRow() {
        return row;
    }
}
